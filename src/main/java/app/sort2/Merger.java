/*
 * Contract giving opening and closing chars, a minimum length, a count resolved from two marker
 * runs, and a merge of two text nodes.
 */
package app.sort2;

import markup.MarkerRun;

import nodes.TextNode;

public interface Merger {
   char openingChar();

   void merge(TextNode first, TextNode second, int count);

   int resolveCount(MarkerRun first, MarkerRun second);

   int minLength();

   char closingChar();
}
