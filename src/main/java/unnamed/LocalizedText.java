/*
 * Translates its text lazily on the first getValue and caches the result until setValue resets the
 * flag.
 */
package unnamed;

public class LocalizedText extends ValueHolder {

	protected boolean resolved = false;
	protected String localizedText;
	
	public LocalizedText(String text) {
		super(text);
	}

	public String getValue() {
		if ( !resolved ) {
			// If translations are not loaded at that moment, the raw text is cached and returned
			// until the next setValue.
			if ( Translations.getInstance().isLoaded() ) {
				this.localizedText = Translations.getInstance().translate(value);
			}
			else {
				this.localizedText = value;
			}
			resolved = true;
		}
		return localizedText;
	}
	
	public void setValue(String text) {
		super.setValue(text);
		resolved = false;
	}

}
