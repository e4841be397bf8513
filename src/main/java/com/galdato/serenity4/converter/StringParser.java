/*
 * Finds the word, or the part of it, around a cursor position in a text. Punctuation is first
 * turned into spaces so it ends a word, and the text before the position is searched backward by
 * reversing it, splitting at the first space and reversing the result back.
 */
package com.galdato.serenity4.converter;

public class StringParser
{
    public static StringParser get()
    {
        return new StringParser();
    }

    protected String cleanupText(String text)
    {
        return text.replace(",", " ")
                   .replace(".", " ")
                   .replace("!", " ")
                   .replace("?", " ")
                   .replace(";", " ")
                   .replace("\"", " ");
    }

    protected String getStringAfterLastCharacter(String string, String character)
    {
        // Reversing works only for a single-character separator, since a longer one would be read
        // backward.
        return reverse(getStringBeforeFirstCharacter(reverse(cleanupText(string)), character));
    }

    protected String getStringBeforeFirstCharacter(String string, String character)
    {
        string = cleanupText(string);

        if (string.contains(character))
        {
            // split takes a regular expression, and limit 2 keeps everything up to the first
            // match.
            return string.split(character, 2)[0];
        }

        return string;
    }

    public String getWordAtPosition(String text, int position)
    {
        // Position must lie between 0 and the text length, or substring throws. For "Hello, world"
        // at 9 the parts are "Hello, wo" and "rld", which give "wo" plus "rld", so "world".
        String precedingCharacters = text.substring(0, position);
        String subsequentCharacters = text.substring(position);

        return getStringAfterLastCharacter(precedingCharacters, " ") +
               getStringBeforeFirstCharacter(subsequentCharacters, " ");
    }

    public String getWordPartAfterPosition(String text, int position)
    {
        return getStringBeforeFirstCharacter(text.substring(position), " ");
    }

    public String getWordPartBeforePosition(String text, int position)
    {
        return getStringAfterLastCharacter(text.substring(0, position), " ");
    }

    protected String reverse(String string)
    {
        StringBuilder stringBuilder = new StringBuilder(string);

        return stringBuilder.reverse().toString();
    }
}
