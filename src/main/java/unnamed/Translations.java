/*
 * A lazily created single instance that loads a tab-separated table of translations and maps text
 * through the selected language column. load reads a header row of language names and creates one
 * Hashtable per language. For each row it stores every column under the row's first field, then
 * selects the first language. translate returns its input unchanged when no table is selected or
 * the key is missing.
 */
package unnamed;

import java.io.InputStreamReader;
import java.util.Hashtable;

public class Translations {

    private static Translations instance = null;
    private Hashtable tables;
    private Hashtable currentTable;
    private String languages[];
    private boolean hasTable;

    private Translations() {
        hasTable = false;
        tables = new Hashtable();
    }

    public static Translations getInstance() {
        if (instance == null) {
            instance = new Translations();
        }
        return instance;
    }

    public void load(String path) {
        try {
            InputStreamReader reader = EncodingFileReader.openReader(path);
            TabSeparatedReader table = new TabSeparatedReader(reader, '\t');
            table.readHeader();
            languages = table.getHeaders();
            for(int i = 0; i < languages.length; i++) {
                Logger.log(languages[i]);
                tables.put(languages[i], new Hashtable());
            }

            while(table.nextRow()) {
                // The first field is the key for every language, so the first column maps each key
                // to itself: a header en, de and a row Yes, Ja store Yes as Yes under en and Yes
                // as Ja under de.
                String key = table.getField(0);
                for(int column = 0; column < table.getFieldCount(); column++) {
                    ((Hashtable)tables.get(languages[column])).put(key, table.getField(column));
                }

            }
            setLanguage(languages[0]);
            hasTable = true;
        }
        catch (Exception e) {
            Logger.log(e.toString());
            return;
        }
    }

    public boolean isLoaded() {
        return hasTable;
    }

    /**
     * A name with no loaded table leaves currentTable null, so translate returns its input
     * unchanged.
     */
    public void setLanguage(String language) {
        if (language == null) {
            currentTable = null;
            hasTable = false;
            return;
        } else {
            currentTable = (Hashtable)tables.get(language);
            hasTable = true;
            return;
        }
    }

    public String translate(String text) {
        if (currentTable == null) {
            return text;
        }
        if (!currentTable.containsKey(text)) {
            Logger.log((new StringBuffer()).append("No translation found for: ").append(text).toString());
            return text;
        } else {
            return (String)currentTable.get(text);
        }
    }
}
