package serenity.layout.view.viewpart;

import android.content.Context;

import java.util.ArrayList;

import serenity.layout.view.link.LinkHandler;

/**
 * Creates the ViewParts of an article, so they can be easily displayed
 * in a ListView for example
 */
public class ViewPartFactory {

    public static final String MASQUE_START = "<!-- ";
    public static final String MASQUE_END = " -->";
    public static final String BOUNDARY_TAG = "#b#";
    public static final String CUSTOM_PART_IDENTIFIER = "%";

    Context context;
    LinkHandler linkHandler;
    boolean isTextSelectable;

    /**
     * Construct a new factory with generic Context
     *
     * @param context Some Context
     */
    public ViewPartFactory(Context context) {
        // The application context avoids keeping an activity alive, and it is the context every
        // TextViewPart is built with.
        this.context = context.getApplicationContext();
    }

    /**
     * Get the Context
     *
     * @return Context
     */
    public Context getContext() {
        return context;
    }

    /**
     * Set a LinkHandler
     *
     * @param linkHandler LinkHandler to use
     */
    public void setLinkHandler(LinkHandler linkHandler) {
        this.linkHandler = linkHandler;
    }

    /**
     * Whether the text can be selected
     *
     * @param isSelectable True for selectable (defaults to false)
     */
    public void setIsTextSelectable(boolean isSelectable) {
        this.isTextSelectable = isSelectable;
    }

    /**
     * Parse a custom HTML string into view parts
     *
     * <p>
     *     The masque markers are removed and the remaining text
     *     is split at the boundary tag. Each non-empty chunk is
     *     turned into a ViewPart by {@link #createFromDefinition(String)}.
     * </p>
     *
     * @return A list of ViewParts
     */
    public ArrayList<ViewPart> createFromHtml(String html) {
        ArrayList<ViewPart> viewParts = new ArrayList<>();

        // The markers are removed before splitting, so a definition hidden in an HTML comment is
        // still parsed.
        String formattedHtml = html.replace(MASQUE_START, "").replace(MASQUE_END, "");
        // split takes a regex, and "#b#" contains no special characters. Empty chunks, such as the
        // one before a leading boundary, are skipped below.
        String[] chunks = formattedHtml.split(BOUNDARY_TAG);
        ViewPart viewPart;

        for (String chunk : chunks) {
            if (chunk.length() > 0) {
                viewPart = createFromDefinition(chunk);

                // Null results, from a failed parse or an unknown custom part, are dropped.
                if (viewPart != null) {
                    viewParts.add(viewPart);
                }
            }
        }

        return viewParts;
    }

    /**
     * Create a ViewPart from a single definition
     *
     * <p>
     *     Definitions starting with the custom part identifier are handed to
     *     {@link #getCustomViewPart(String, String)}; anything else is
     *     considered raw HTML and becomes a TextViewPart.
     * </p>
     *
     * @return ViewPart, if found
     */
    public ViewPart createFromDefinition(String definition) {
        TextViewPart textViewPart = null;

        try {
            // charAt(0) fails on an empty string, and that exception is caught below, so the
            // method returns null.
            if (String.valueOf(definition.charAt(0)).equals(ViewPartFactory.CUSTOM_PART_IDENTIFIER)) {
                // This removes every "%" in the definition, not just the first one.
                definition = definition.replace(CUSTOM_PART_IDENTIFIER, "");

                // For "%img,a.png" the key is "img" and the full definition is "img,a.png".
                String customPartKey = getCustomPartKey(definition);
                return getCustomViewPart(customPartKey, definition);
            }

            textViewPart = new TextViewPart(this.context, definition);
            textViewPart.setLinkHandler(this.linkHandler);
            textViewPart.setIsSelectable(this.isTextSelectable);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return textViewPart;
    }

    /**
     * Retrieve the key for a custom part by definition
     *
     * @param definition Definition string
     * @return Key, default = ""
     */
    public String getCustomPartKey(String definition) {
        return definition.split(",")[0];
    }

    /**
     * Return a ViewPart for a custom special definition
     *
     * @param key        Matching key
     * @param definition Full definition
     * @return ViewPart or null
     */
    protected ViewPart getCustomViewPart(String key, String definition) {
        // Subclasses override this to build custom parts, and a null result means the part is
        // skipped.
        return null;
    }
}
