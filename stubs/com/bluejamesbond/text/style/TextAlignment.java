// Stand-in for textjustify's text alignments (see DocumentView): only the one the app asks for.
package com.bluejamesbond.text.style;

public enum TextAlignment {
    JUSTIFIED
}
