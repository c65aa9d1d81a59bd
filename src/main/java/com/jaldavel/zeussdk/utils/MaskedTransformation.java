/*
 * Masks password text by showing the same fixed character at every position while keeping the
 * source length, so cursor and selection positions still match the real text.
 */
package com.jaldavel.zeussdk.utils;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

public class MaskedTransformation extends PasswordTransformationMethod {

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return new MaskedSequence(source);
    }

    private class MaskedSequence implements CharSequence {

        private CharSequence source;
        public MaskedSequence(CharSequence source) {
            this.source = source;
        }
        @Override
        public char charAt(int index) {
            // The index is ignored, so every position shows this one character.
            return '\u30fb';//不允許空格
        }
        @Override
        public int length() {
            return source.length();
        }
        @Override
        public CharSequence subSequence(int start, int end) {
            return source.subSequence(start, end);
        }
    }
}
