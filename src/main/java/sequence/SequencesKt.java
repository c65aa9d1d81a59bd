/*
 * Static facade over sequence helpers: every method forwards its arguments unchanged to
 * SourceSequences, IteratorSequences or SequenceOps and returns that result, adding no checks or
 * state of its own. Each SequenceOps call is qualified by class name, because these methods hide
 * the inherited ones; without the qualifier, for example, drop would resolve to itself and
 * recurse. Only joinToString declares IOException, which it passes through.
 */
package sequence;

import function.Source;
import function.Transform;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public final class SequencesKt extends SequenceOps {

   public static ElementSequence sequenceOf(final Source source) {
      return SourceSequences.sequenceOf(source);
   }

   public static ElementSequence asSequence(final Iterator iterator) {
      return IteratorSequences.asSequence(iterator);
   }

   public static Iterable asIterable(final ElementSequence sequence) {
      return SequenceOps.asIterable(sequence);
   }

   public static ElementSequence drop(final ElementSequence sequence, final int n) {
      return SequenceOps.drop(sequence, n);
   }

   public static String joinToString(ElementSequence sequence, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Transform transform, int mask, Object marker) throws IOException {
      return SequenceOps.joinToString(sequence, separator, prefix, postfix, limit, truncated, transform, mask, marker);
   }

   public static ElementSequence map(final ElementSequence sequence, final Transform transform) {
      return SequenceOps.map(sequence, transform);
   }

   public static List toList(final ElementSequence sequence) {
      return SequenceOps.toList(sequence);
   }
}
