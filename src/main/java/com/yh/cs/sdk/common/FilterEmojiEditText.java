/*
 * Blocks emoji entry: a TextWatcher saves the text and the edit's start offset before each change,
 * then checks the inserted characters with containsEmoji and containsEmojiSymbol. On a match it
 * shows a toast, restores the saved text and moves the cursor to the end. The resetText flag marks
 * that restoring setText so the watcher skips its own callbacks for it. isEmoji is a separate
 * whole-string check that the watcher does not call.
 */
package com.yh.cs.sdk.common;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FilterEmojiEditText extends EditText {
    /**
     * Start offset of the edit in progress, set in beforeTextChanged and read in onTextChanged.
     */
    private int cursorPos;
    private String textBeforeInput;
    /**
     * True from the watcher's own setText until the onTextChanged that setText fires, which clears
     * it so the next user edit is checked again.
     */
    private boolean resetText;
    private Context mContext;
    public FilterEmojiEditText(Context context) {
        super(context);
        mContext = context;
        initEditText();
    }


    public FilterEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initEditText();
    }


    public FilterEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initEditText();
    }

    /**
     * Returns true when any char falls outside the ranges in isNotEmojiCharacter. Every surrogate
     * half (0xD800 to 0xDFFF) is outside, so any character above 0xFFFF makes this true. Empty
     * input returns false.
     */
    public static boolean containsEmoji(String source) {
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isNotEmojiCharacter(codePoint)) {
                return true;
            }
        }
        return false;
    }

    private void initEditText() {
        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, int start, int count,
                                          int after) {
                if (!resetText) {
                    // Where the change starts: the cursor, or the start of a replaced selection or
                    // composing word (the selection end would lie past the inserted text).
                    cursorPos = start;
                    // The text is restored to this if the inserted characters are rejected.
                    textBeforeInput = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!resetText) {
                    // cursorPos was just set to this same start, so the inserted run is start to
                    // start + count; e.g. a surrogate-pair emoji typed after "ab" gives start 2,
                    // count 2, input = chars 2 and 3.
                    if (cursorPos <= start) {
                        //count是输入字符数
                        CharSequence input = s.subSequence(cursorPos, cursorPos + count);
                        if (containsEmoji(input.toString()) || FilterEmojiEditText.containsEmojiSymbol(input.toString())) {
                            resetText = true;
                            Toast.makeText(mContext, "不支持输入表情符号", Toast.LENGTH_SHORT).show();
                            //是表情符号就将文本还原为输入表情符号之前的内容
                            setText(textBeforeInput);
                            CharSequence text = getText();
                            if (text instanceof Spannable) {
                                Spannable spanText = (Spannable) text;
                                Selection.setSelection(spanText, text.length());
                            }
                        }
                    }
                } else {
                    resetText = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public static boolean isEmoji(String string) {
        // matches() needs the whole string to be one char in these ranges: a lone U+1F600 gives
        // true, "a" followed by it gives false.
        Pattern pattern = Pattern.compile("[\\x{1f600}-\\x{1f64f}]|[\u2702-\u27b0]|[\\x{1f680}-\\x{1f6cf}]|[\\x{1f300}-\\x{1f70f}]|[\u2600-\u26ff]");
        Matcher matcher = pattern.matcher(string);
        return matcher.matches();
    }

    public static boolean containsEmojiSymbol(String string) {
        // The surrogate-pair ranges cover U+1F000 to U+1F7FF, plus U+2600 to U+27FF; find()
        // reports a match anywhere in the string.
        String reg = "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]";
        Pattern pattern = Pattern.compile(reg, Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(string);
        boolean result = matcher.find();
        return result;
    }

    private static boolean isNotEmojiCharacter(char codePoint) {
        // Passes NUL, tab, LF, CR, 0x20 to 0xD7FF and 0xE000 to 0xFFFD; a char cannot exceed
        // 0xFFFF, so the last range never matches.
        return (codePoint == 0x0) ||
                (codePoint == 0x9) ||
                (codePoint == 0xA) ||
                (codePoint == 0xD) ||
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }
}
