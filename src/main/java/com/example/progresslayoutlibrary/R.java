package com.example.progresslayoutlibrary;

public final class R {
    public static final class attr {
        /** <p>Must be a color value, in the form of "<code>#<i>rgb</i></code>",
"<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
"<code>#<i>aarrggbb</i></code>".
<p>This may also be a reference to a resource (in the form
"<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
theme attribute (in the form
"<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
containing a value of this type.
         */
        public static final int progress=0x7f010001;
        /** <p>Must be a color value, in the form of "<code>#<i>rgb</i></code>",
"<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
"<code>#<i>aarrggbb</i></code>".
<p>This may also be a reference to a resource (in the form
"<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
theme attribute (in the form
"<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
containing a value of this type.
         */
        public static final int progressBackground=0x7f010000;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020099;
    }
    public static final class style {
        /**  Base application theme, dependent on API level. This theme is replaced
             by AppBaseTheme from res/values-vXX/styles.xml on newer devices. 
         */
        public static final int AppBaseTheme=0x7f060000;
        /**  Application theme. 
         */
        public static final int AppTheme=0x7f060001;
    }
    public static final class styleable {
        /** Attributes that can be used with a ProgressLayout.
    <p>Includes the following attributes:</p>
    <table>
    <colgroup align="left" />
    <colgroup align="left" />
    <tr><th>Attribute</th><th>Description</th></tr>
    <tr><td><code>{@link #ProgressLayout_progressBackground com.dalnotra.vegetables:progressBackground}</code></td><td></td></tr>
    <tr><td><code>{@link #ProgressLayout_progress com.dalnotra.vegetables:progress}</code></td><td></td></tr>
    </table>
    @see #ProgressLayout_progressBackground
    @see #ProgressLayout_progress
   */
        public static final int[] ProgressLayout = {
            0x7f010000, 0x7f010001
        };
        /**
          <p>This symbol is the offset where the {@link com.dalnotra.vegetables.R.attr#progressBackground}
          attribute's value can be found in the {@link #ProgressLayout} array.


          <p>Must be a color value, in the form of "<code>#<i>rgb</i></code>",
"<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
"<code>#<i>aarrggbb</i></code>".
<p>This may also be a reference to a resource (in the form
"<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
theme attribute (in the form
"<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
containing a value of this type.
          @attr name com.dalnotra.vegetables:progressBackground
        */
        public static final int ProgressLayout_progressBackground = 0;
        /**
          <p>This symbol is the offset where the {@link com.dalnotra.vegetables.R.attr#progress}
          attribute's value can be found in the {@link #ProgressLayout} array.


          <p>Must be a color value, in the form of "<code>#<i>rgb</i></code>",
"<code>#<i>argb</i></code>", "<code>#<i>rrggbb</i></code>", or
"<code>#<i>aarrggbb</i></code>".
<p>This may also be a reference to a resource (in the form
"<code>@[<i>package</i>:]<i>type</i>:<i>name</i></code>") or
theme attribute (in the form
"<code>?[<i>package</i>:][<i>type</i>:]<i>name</i></code>")
containing a value of this type.
          @attr name com.dalnotra.vegetables:progress
        */
        public static final int ProgressLayout_progress = 1;
    }
}
