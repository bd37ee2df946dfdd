/*
 * Renders learning-card text into Android TextViews and lays out short labels for display.
 * Template text with embedded sound tags becomes a SpannableStringBuilder of clickable words
 * followed by grey romanisation and translation hints, and single words can be coloured per
 * character through the word library. Labels are split on spaces, numbers are attached to the word
 * before them, and tokens are merged until a row count or the 14-character row limit is met.
 * resizeTextStartingFromdefinedSize then shrinks the font until the longest row fits the given
 * width, and the font helpers load typefaces from assets by file name.
 */
package mobi.selvito.util;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.common.base.Joiner;
import com.google.common.base.Splitter;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mobi.selvito.Constants;
import mobi.selvito.D;
import mobi.selvito.activity.BaseActivity;
import mobi.selvito.domain.Card;
import mobi.selvito.domain.LibEntry;
import mobi.selvito.domain.LocalisedEntry;
import mobi.selvito.domain.Locality;
import mobi.selvito.domain.ResourceItem;
import mobi.selvito.domain.WordType;
import mobi.selvito.ui.QueuedSoundPlayer;

import org.xml.sax.XMLReader;

/**
 * consolidate all style / html methods
 * 
 */
public class TextUtils {

    /**
     * Matches one sound tag whose single-quoted attributes come in this fixed order. Groups 1 to 4
     * are the locality, the romanisation flag, the translation flag and the displayed sound text.
     * The lazy quantifiers end each group at the first closing quote or tag, so several tags in
     * one text are matched separately.
     */
    static String PATTERN = "<sound loc='(.+?)' rom='(.+?)' tran='(.+?)'>(.+?)</sound>";

    static String PATTERNRULE = "<rule>(.+?)</rule>";
    static Pattern soundPattern = Pattern.compile(PATTERN);
    static Pattern rulePattern = Pattern.compile(PATTERNRULE);

    static String tag = "resize";
    /**
     * Row-length threshold in characters. Labels at least this long get split, and tokens are
     * merged into one row only while the joined length stays below it.
     */
    static int maxDesiredLIneLength = 14;

    public static String getWordWithCirleIfNecessary(final Card card, final String labelInLanguage1) {
        if (card.shouldShowCircle()) {

        }
        return labelInLanguage1;
    }

    /**
     * Builds a copy one char longer with the circle inserted at index 1 and the remaining chars
     * shifted right; e.g. "abc" with '*' gives "a*bc". Index 0 is read unconditionally, so the
     * input needs at least one character.
     */
    private static char[] addCirleAfterFirstChar(final String labelInLanguage1, char circle) {
        final char[] charArray = labelInLanguage1.toCharArray();
        final char[] newChars = new char[charArray.length + 1];
        newChars[0] = charArray[0];
        newChars[1] = circle;
        for (int i = 1; i < charArray.length; i++) {
            newChars[i + 1] = charArray[i];
        }
        return newChars;

    }

    /**
     * Reorders characters so that any character whose library entry asks for its circle on the
     * right is swapped in front of the character before it; e.g. "xy" with y flagged becomes "yx".
     * A flagged first character stays where it is, and the result always has the input's length.
     */
    private static String organiseString(final String labelInLanguage1) {
        int counter = 0;
        final char[] result = new char[labelInLanguage1.length()];
        final char[] charArray = labelInLanguage1.toCharArray();
        for (Character ch : charArray) {
            LibEntry entry = D.getWordLib().getLibEntry(ch + "");
            if (entry != null) {
                if (entry.drawCirleOnRight() && counter > 0) {
                    result[counter] = result[counter - 1];
                    result[counter - 1] = ch;
                } else {
                    result[counter] = ch;
                }
            } else {
                result[counter] = ch;
            }
            counter++;
        }

        return new String(result);

    }

    public static String cleanTextFromSystemCharacters(String string) {
        return string.replaceAll("@or", " / ");
    }

    private static String processNoteText(final String string) {
        return string;
    }

    /**
     * Turns rule markers into blue paragraphs and parses the result as HTML. It also enables link
     * movement on the view so that tappable spans respond, but the caller still has to set the
     * returned text on the view.
     */
    public static Spanned renderAsTemplateHtml(final String text, final TextView title, final BaseActivity baseActivity,
            final LocalisedEntry entry) {

        String html = text.replaceAll("<rule>", "<p><font color='blue'>");
        String html2 = html.replaceAll("</rule>", "</font></p>");
        title.setMovementMethod(LinkMovementMethod.getInstance());

        return Html.fromHtml(html2, null, new Html.TagHandler() {

            @Override
            public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
                if (tag.equalsIgnoreCase("a")) {
                }
            }
        });
    }

    /**
     * Builds the view text by walking the sound tags in order. For each tag it appends the plain
     * text before it, then the sound word as a clickable span that plays the entry's embedded
     * audio, then an optional grey bracketed romanisation and an optional light-grey parenthesised
     * translation. currentSpanLocation tracks the builder's length, so each span covers exactly
     * the piece just appended; e.g. "Say <sound ...>hola</sound>" puts "Say " at 0–4 and the click
     * span on 4–8.
     */
    public static void renderAsTemplate(final String input, final TextView title, final BaseActivity baseActivity,
            final LocalisedEntry entry, final QueuedSoundPlayer player, final boolean links) {

        // Rule tags are stripped here so they don't end up in the plain text between sound tags.
        String text = cleanTextFromSystemCharacters(input);

        text = text.replaceAll("<rule>", "");
        text = text.replaceAll("</rule>", "");

        SpannableStringBuilder strBuilder = new SpannableStringBuilder();

        Matcher matcher = soundPattern.matcher(text);

        int current = 0;
        int currentSpanLocation = 0;

        // Without LinkMovementMethod the clickable spans are still added, but taps on them are not
        // dispatched, so links=false leaves the words inert.
        if (links) {
            title.setMovementMethod(LinkMovementMethod.getInstance());
        }
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();

            final String lan = matcher.group(1);
            // Boolean.valueOf yields true only for "true", ignoring case, so any other attribute
            // value hides that hint.
            boolean romanised = Boolean.valueOf(matcher.group(2));
            boolean translated = Boolean.valueOf(matcher.group(3));
            final String sound = matcher.group(4);

            // Looked up once per tag and captured by the click handler below, so the audio path is
            // read only when the word is tapped.
            final ResourceItem embeddedAudio = entry.getEmbeddedAudio(sound);

            ClickableSpan myClickableSpan = new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    Log.d(Constants.TAG, "Clicked " + lan + " " + sound);
                    String path = embeddedAudio.getPath();
                    player.playSound(path, 0, null, false, 0, false);
                }
            };

            String insideLinkText = sound;
            // current holds the end of the previous tag, or 0 before the first one, so this slice
            // is exactly the literal text between tags.
            String pre = text.substring(current, start);
            String processNoteText = processNoteText(pre);
            strBuilder.append(processNoteText);
            currentSpanLocation += processNoteText.length();

            strBuilder.append(insideLinkText);
            strBuilder
                    .setSpan(myClickableSpan, currentSpanLocation, insideLinkText.length() + currentSpanLocation, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            currentSpanLocation += insideLinkText.length();

            if (romanised) {
                String translationgString = " [" + cleanTextFromSystemCharacters(embeddedAudio.getRomanisation())
                        + "]";
                strBuilder.append(translationgString);
                strBuilder.setSpan(new ForegroundColorSpan(Color.GRAY), currentSpanLocation, translationgString.length()
                        + currentSpanLocation, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                currentSpanLocation += translationgString.length();

            }
            if (translated) {
                String translationgString = " (" + embeddedAudio.getTranslation() + ")";
                strBuilder.append(translationgString);
                strBuilder.setSpan(new ForegroundColorSpan(Color.LTGRAY), currentSpanLocation, translationgString
                        .length() + currentSpanLocation, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                currentSpanLocation += translationgString.length();
            }

            // Advancing past the whole match keeps the tag markup itself out of the output.
            current = end;

        }
        // The text after the last tag, or the whole text when there are no tags, is appended
        // without spans.
        if (current != text.length()) {
            String substring = text.substring(current, text.length());

            strBuilder.append(processNoteText(substring));
        }

        title.setText(strBuilder);

    }

    /**
     * Replaces a sound span with a ClickableSpan over the same start, end and flags, then removes
     * the original so only one span covers that range. The click only logs the span's locality and
     * its underlying style.
     */
    protected static void makeLinkClickable(SpannableStringBuilder strBuilder, final ClickableSoundTextSpan span) {
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                String loc = span.getLocality();
                CharacterStyle underlying = span.getUnderlying();
                Log.d(Constants.TAG, "Clicked " + loc + " " + underlying);
            }
        };
        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.removeSpan(span);
    }

    protected static void setTextViewHTML(TextView text, String html) {
    }

    /**
     * Appends each char on its own and colours it when the word library gives it a word type. Each
     * append adds one char, so counter is also that char's index in the builder; e.g. the third
     * char gets a span on 2–3.
     */
    public static void drawWordInColoursHtml(final String wordStr, final TextView textView,
            final BaseActivity baseact) {

        SpannableStringBuilder word = new SpannableStringBuilder();
        char[] charArray = wordStr.toCharArray();
        int counter = 0;

        for (char ch : charArray) {
            addToSpan(baseact, word, counter, ch + "");
            counter++;
        }

        textView.setText(word);
    }

    private static void addToSpan(BaseActivity baseact, SpannableStringBuilder word, int counter, String ch) {
        WordType wordType = D.getWordLib().getWordType(ch);
        if (wordType != null) {
            int color = baseact.getResources().getColor(wordType.getColour());

            word.append(ch);
            // colour the character by its word type
            word.setSpan(new ForegroundColorSpan(color), counter, counter + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            word.append(ch);
        }
    }

    /**
     * Only reorders the characters through organiseString; the SpannableString carries no spans.
     */
    public static void drawWordInColours(final String wordStr, final TextView textView, final BaseActivity baseact) {

        String organised = organiseString(wordStr);

        SpannableString word = new SpannableString(
                organised);
        textView.setText(word);

    }

    /**
     * Loads the locality's font from assets as its name plus ".ttf" when one is set, with a blank
     * name counting as unset. Otherwise it falls back to the standard bold font.
     */
    public static void setStandardOrLanguageFont(final Locality locality, final TextView title, final AssetManager assetMan) {
        if (StringUtil.isNotEmpty(locality.getFonts())) {
            Typeface myTypeface;

            myTypeface = Typeface.createFromAsset(assetMan, locality.getFonts()
                    + ".ttf");
            title.setTypeface(myTypeface);
        } else {
            setStandardFont(title, assetMan);
        }
    }


    /**
     * Same font lookup as above, but when the locality has no font the view keeps whatever
     * typeface it already has.
     */
    public static void setLanguageFontOrNothing(final Locality locality, final TextView title, final AssetManager assetMan) {
        if (StringUtil.isNotEmpty(locality.getFonts())) {
            Typeface myTypeface = Typeface.createFromAsset(assetMan, locality.getFonts() + ".ttf");
            title.setTypeface(myTypeface);
        }
        // else do nothing for now
    }

    public static void setStandardFont(final TextView title, final AssetManager assetMan) {
        final Typeface myTypeface;

        myTypeface = Typeface.createFromAsset(assetMan, "OpenSans-ExtraBold" + ".ttf");
        title.setTypeface(myTypeface);
    }

    
    /**
     * Finds the view by id in the activity and applies the arcade typeface from assets; the id
     * must refer to a TextView or the cast fails.
     */
    public static void setGameFont(final BaseActivity baseact, final int id) {
        TextView view = (TextView) baseact.findViewById(id);
        final Typeface myTypeface;

        myTypeface = Typeface.createFromAsset(baseact.getAssets(), "ARCADE" + ".TTF");

        view.setTypeface(myTypeface);
    }


    /**
     * Reads the view's current text and resizes that view, with width and height giving the area
     * the text must fit.
     */
    public static void resizeTextStartingFromdefinedSize(final BaseActivity baseact, int id, int width, int height,
            int startTextSize) {
        TextView view = (TextView) baseact.findViewById(id);
        String word = view.getText().toString();
        resizeTextStartingFromdefinedSize(view, width, height, word, startTextSize);

    }

    /**
     * With a positive target, the measurer's reduced size is copied to the paint and returned as
     * an int. Otherwise the start size is restored and returned unchanged.
     */
    private static int setFinalTextSize(final TextView view, int startTextSize, int targetTextSize, TextMeasurer measurer) {
        if (targetTextSize <= 0) {
            view.getPaint().setTextSize(startTextSize);
        } else {
            view.getPaint().setTextSize(measurer.getTextSize());
            startTextSize = (int) measurer.getTextSize();
        }
        return startTextSize;
    }

    /**
     * Only the longest row is measured, because it is the widest one. The measurer writes sizes
     * straight into the view's own TextPaint, so the loop already changes the view. Shrinking
     * stops once the row is narrower than width, or once the size reaches zero or below, because
     * isTooLarge then returns false; height is not checked. E.g. starting at 40 with the row
     * measuring 230, 210 and 190 px at sizes 40, 38 and 36 against a width of 200, the loop ends
     * at 36.
     */
    public static int  resizeTextStartingFromdefinedSize(final TextView view, int width, int height,
            String word, int startTextSize) {
        word = getLongestLine(word);

        int targetTextSize = startTextSize;
        TextMeasurer measurer = new TextMeasurer(width, height, targetTextSize, word, view.getPaint());

        // shrink in steps of 2 until the longest line fits the width
        while (measurer.isTooLarge()) {
            measurer.setTextSize((int) (measurer.getTextSize() - 2));
        }

        return setFinalTextSize(view, startTextSize, targetTextSize, measurer);

    }

    /**
     * Applies the standard font to every listed view id; each id must resolve to a TextView.
     */
    public static void setStandardFont(final BaseActivity baseact, final int... views) {
        AssetManager assetMan = baseact.getAssets();

        for (int viewInt : views) {
            TextView view = (TextView) baseact.findViewById(viewInt);
            setStandardFont(view, assetMan);
        }
    }

    /**
     * Splits on spaces, merges tokens until there are at most maxRows, and joins the rows with
     * line feeds. E.g. "RED APPLE PIE" with maxRows 2 becomes "RED APPLE\nPIE".
     */
    public static String splitWithMaxRows(String word, int maxRows) {

        Iterable<String> tokens = getTokens(word);

        tokens = combineIfNecessary(tokens, maxRows);

        return Joiner.on("\n").join(tokens);
    }



    /**
     * Leaves labels shorter than 14 chars as they are. Longer ones are split on spaces and packed
     * greedily into rows shorter than that; e.g. "SEVEN LETTERS BIG" gives "SEVEN LETTERS\nBIG".
     */
    public static String splitIfNecessaryhMaxRows(String word, int maxRows) {

        if (word.length() >= maxDesiredLIneLength) {
            Iterable<String> tokens = getTokens(word);
            tokens = combineIfNecessaryRatherNot(tokens);
            word = Joiner.on("\n").join(tokens);
        }

        return word;
    }

    /**
     * A token that parses as an int is appended to the previous token, so a number never starts a
     * row; e.g. "Level 2 start" gives ["Level 2", "start"]. A leading number has no previous
     * token, so the lookup throws inside the try and the number is added on its own. Consecutive
     * spaces produce empty tokens, and these are kept.
     */
    public static Iterable<String> getTokens(String word) {
        Iterable<String> tokens = Splitter.on(" ").split(word);
        List<String> result = Lists.newArrayList();
        for (String s : tokens) {
            // numeric tokens are attached to the preceding token
            try {
                Integer.valueOf(s);
                String merge = result.get(result.size() - 1);
                result.remove(result.size() - 1);
                result.add(merge + " " + s);
            } catch (Exception e) {
                result.add(s);
            }
        }

        return result;
    }

    /**
     * At or under the row limit, short words are attached to their neighbours instead. Above the
     * limit, the shortest adjacent pair is merged and the count is checked again until it fits.
     * Each merge removes exactly one token, so the loop runs count minus max times.
     */
    private static Iterable<String> combineIfNecessary(Iterable<String> tokens, int max) {
        int l = getLenght(tokens);
        int howManyToCombine = l - max;
        if (howManyToCombine <= 0) {
            return combineArticlesWhenAppropriate(tokens);
        }
        while (howManyToCombine > 0) {
            tokens = combine2Shortest(tokens);
            howManyToCombine = getLenght(tokens) - max;
        }
        return tokens;
    }

    private static Iterable<String> combineIfNecessaryRatherNot(Iterable<String> tokens) {
       return conbineTillRowFull(tokens);
    }

    /**
     * Packs tokens greedily. Each token is appended to the current row while the row length plus 1
     * plus the token length stays below 14; otherwise the token starts a new row. The first token
     * always opens the first row, and an empty input gives an empty list.
     */
    private static Iterable<String> conbineTillRowFull(Iterable<String> tokens) {

        Iterator<String> it = tokens.iterator();
        boolean first = true;
        String previous = "";
        List<String> result = new ArrayList<String>();
        while (it.hasNext()) {
            final String newStr = it.next();
            if (first) {
                first = false;
                result.add(newStr);
                previous = newStr;
                continue;
            }

            if (previous.length() + " ".length() + newStr.length() < maxDesiredLIneLength) {
                result.remove(result.size() - 1);
                String string = previous + " " + newStr;
                result.add(string);
                previous = string;
            } else {
                result.add(newStr);
                previous = newStr;
            }
        }
        return result;
    }

    /**
     * Counts elements by iterating, since Iterable has no size method.
     */
    private static int getLenght(Iterable<String> s) {
        int count = 0;
        for (String item : s) {
            count++;
        }
        return count;
    }

    /**
     * Finds the adjacent pair with the smallest combined length and joins it with a space. The
     * scan starts with elements 0 and 1, then compares each later element with the one before it.
     * index is the position of newStr, so a better pair starts at index - 1. Strict < keeps the
     * earliest pair on ties; e.g. ["a","bb","ccc","d"] merges into "a bb". The two initial next
     * calls require at least two tokens.
     */
    private static Iterable<String> combine2Shortest(Iterable<String> tokens) {
        int firstToCombineIndex = 0;
        int index = 2;
        Iterator<String> it = tokens.iterator();
        String firstToCombine = it.next();
        String secondToToCombine = it.next();
        String previous = secondToToCombine;
        while (it.hasNext()) {
            final String newStr = it.next();
            if (isShorterThanCurrent(firstToCombine, secondToToCombine, previous, newStr)) {
                firstToCombineIndex = index - 1;
                firstToCombine = previous;
                secondToToCombine = newStr;

            }
            previous = newStr;
            index++;

        }

        List<String> result = new ArrayList<String>();
        index = 0;
        // The second pass copies the tokens and consumes the partner token together with the
        // chosen first one, so the pair becomes a single entry.
        it = tokens.iterator();
        while (it.hasNext()) {
            final String newStr = it.next();
            if (index == firstToCombineIndex) {
                result.add(newStr + " " + it.next());
            } else {
                result.add(newStr);
            }
            index++;
        }

        return result;
    }

    /**
     * Any token shorter than four chars is treated as an article and joined with the token after
     * it. A short final token stays alone; e.g. "the big cat" gives ["the big", "cat"].
     */
    private static Iterable<String> combineArticlesWhenAppropriate(Iterable<String> tokens) {
        List<String> result = new ArrayList<String>();
        Iterator<String> it = tokens.iterator();
        while (it.hasNext()) {
            final String newStr = it.next();
            if (isArticle(newStr)) {
                if (it.hasNext()) {
                    result.add(newStr + " " + it.next());
                } else {
                    result.add(newStr);
                }
            } else {
                result.add(newStr);
            }
        }

        return result;
    }

    private static boolean isArticle(String newStr) {
        return newStr.length() < 4;
    }

    /**
     * Compares combined lengths without the joining space, which adds the same one char to every
     * pair.
     */
    private static boolean isShorterThanCurrent(String firstToCombine, String secondToToCombine, String previous, String s) {
        int currentLenght = firstToCombine.length() + secondToToCombine.length();
        int potential = previous.length() + s.length();
        return potential < currentLenght;
    }



    /**
     * Uppercases the label before splitting it into at most max rows.
     */
    public static String splitUpcase(final String value, int max) {
        return splitWithMaxRows(value.toUpperCase(), max);
    }

    /**
     * Returns the longest line by char count, keeping the first one on ties. StringTokenizer skips
     * empty lines, and text with no line at all (empty, or only line feeds) is returned unchanged.
     */
    public static String getLongestLine(String word) {
        StringTokenizer tokenizer = new StringTokenizer(word, "\n");
        if (tokenizer.hasMoreTokens()) {
            String longest = "";
            while (tokenizer.hasMoreTokens()) {
                String line = tokenizer.nextToken();
                if (line.length() > longest.length()) {
                    longest = line;
                }
            }
            word = longest;
        }
        return word;
    }



    /**
     * Sets plain text on the TextView with the given id in the activity.
     */
    public static void setText(final Activity activity, int id, String string) {
        TextView v = (TextView) activity.findViewById(id);
        v.setText(string);

    }

    /**
     * Uppercases the value first when the global settings ask for it, then applies the 14-char
     * splitting rule.
     */
    public static String splitIfNecessaryCondUpcase(final String value, int max) {
        return splitIfNecessaryhMaxRows(D.getSettings().isUpperCase() ? value.toUpperCase() : value, max);
    }

    

}
