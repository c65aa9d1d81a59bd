// Stands in for the Cocos2d-x game's own main activity.
package org.cocos2dx.javascript;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
}
