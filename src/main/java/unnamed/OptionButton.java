/*
 * A button that cycles through localized options and shows its label followed by the selected
 * option. When option images are set, activating it swaps the checked background to the selected
 * image instead of changing the text. setOptions must come before setText, setIndex or
 * setLocalizedText, because each one builds the text from options[index].
 */
package unnamed;

public final class OptionButton extends Button {
    private String[] options;
    private String[] rawOptions;
    private int index;
    private String label;
    private String labelKey;
    private TileSheet[] items;

    public OptionButton(String name) {
        super(name);
    }

    public final int getIndex() {
        return this.index;
    }

    public final void setIndex(int index) {
        this.index = index;
        // The index must lie within options, because setText reads options[index].
        this.setText(this.label);
    }

    public final String getLabelKey() {
        return labelKey;
    }

    public final void setText(String label) {
        this.label = label;
        // With the label "Sound", options {"On","Off"} and index 1, the button shows "Sound Off".
        super.setText(this.label + " " + this.options[this.index]);
    }

    public final void setLocalizedText(String key, boolean unused) {
        this.labelKey = key;
        this.setText(Localizer.translate(this.labelKey));
    }
    
    public final String[] getOptions() {
        return this.options;
    }

    public final void setOptions(String[] rawValues, boolean unused) {
        // The untranslated values are kept, so getRawOptions returns the keys rather than the
        // shown texts.
        rawOptions = rawValues;
        String[] localized = new String[rawOptions.length];
        for(int i = 0; i < rawValues.length; i++) {
            // Localize each raw option.
            localized[i] = Localizer.translate(rawOptions[i]);
        }
        options = localized;
        // Rebuilds the text at once with the current label. The index is kept, so it must still
        // fit the new list.
        this.setText(label);
    }

    public final TileSheet[] getItems() {
        return this.items;
    }

    public final void setOptionImages(TileSheet[] items) {
        this.items = items;
    }
    
    public final String[] getRawOptions() {
        return this.rawOptions;
    }

    public final void onActivated(boolean pressed) {
        super.onActivated(pressed);

        if(this.items == null) {
            // Cycle to next option.
            this.index = ++this.index % this.options.length;
            this.setText(this.label);
            if(listener != null)
                listener.onValueChanged();
        } else {
            // Cycle to next item (icon) when items are defined.
            this.index = ++this.index % this.items.length;
            // Assign selection indicator and notify listener.
            this.checkedBackground = this.items[this.index];
            if(listener != null)
                listener.onValueChanged();
        }
    }
}
