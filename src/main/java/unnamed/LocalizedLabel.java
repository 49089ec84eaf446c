/*
 * Returns the translation of its text once Translations has loaded, otherwise the raw text.
 */
package unnamed;

public class LocalizedLabel extends ValueHolder {
   public LocalizedLabel(String text) {
      super(text);
   }

   public String getValue() {
      return !Translations.getInstance().isLoaded() ? this.value : Translations.getInstance().translate(this.value);
   }
}
