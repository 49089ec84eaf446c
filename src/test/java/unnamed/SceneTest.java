/*
 * Sets up the display and fonts shared by the unnamed tests, builds screens from XML through
 * GuiResourceBuilder and checks what is drawn on the scene's plane. It also checks how the builder
 * treats an unknown tag, a duplicate id, a missing actor and an empty compound. Further tests
 * cover the image and font loaders with broken files, styled text runs and line wrapping. Each
 * build gets an id prefix so resources from different tests do not collide.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Image;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.OutputStreamWriter;
import java.io.Writer;

import org.havi.ui.HScene;
import org.havi.ui.HSceneFactory;
import org.junit.BeforeClass;
import org.junit.Test;

/** Screens built from XML by GuiResourceBuilder, drawn through Display, and the builder's rules. */
public class SceneTest {
    /**
     * The scene is set once by display and read by the drawing tests.
     */
    private static HScene scene;

    @BeforeClass
    public static void display() {
        scene = HSceneFactory.getInstance().getDefaultHScene();
        // Display is given a 1920 × 1080 buffer made from the scene; fonts are then loaded from
        // the disc folder so rich text can use them.
        Display.initialize(scene, new ImageBuffer("@DisplayBuffer", scene.createImage(1920, 1080)));
        FontLoader.getInstance().loadFonts(new File("disc/BDMV/JAR/00003").getAbsolutePath());
    }

    static void build(String prefix, String xml) throws Exception {
        File file = File.createTempFile("gui", ".xml");
        // The file is written as UTF-8 with no byte order mark, which the test of é relies on.
        Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
        out.write("<?xml version=\"1.0\"?>\n" + xml);
        out.close();
        // Each id in the file is found afterwards as the prefix plus the id.
        GuiResourceBuilder.getInstance().buildWithPrefix(file.getPath(), prefix);
    }

    static File folder(String prefix) throws Exception {
        // A temp file name is turned into a fresh empty folder by deleting the file and making a
        // folder in its place.
        File dir = File.createTempFile(prefix, "");
        dir.delete();
        dir.mkdir();
        return dir;
    }

    static String item(String id, int x, int y, String rgb) {
        // Every item is a 100 × 50 rectangle filled with the given r,g,b colour.
        return "<item id=\"" + id + "\"><position-x>" + x + "</position-x><position-y>" + y + "</position-y>"
                + "<displayable><rectangle><width>100</width><height>50</height><color>" + rgb
                + "</color></rectangle></displayable></item>";
    }

    @Test
    public void aGroupFromXmlIsDrawnOnThePlane() throws Exception {
        // The box sits at 200 + 10 = 210 across and 20 down, so it covers x 210 to 310 and y 20 to
        // 70, and (260, 40) lies inside it.
        build("a", "<gui-resource><group id=\"grp\"><visible>false</visible><position-x>200</position-x>"
                + item("box", 10, 20, "0,128,255") + "</group></gui-resource>");
        ItemGroup group = (ItemGroup) Resource.getResource("agrp");
        // Alpha 0 at the probe means nothing is drawn while the group is hidden.
        assertEquals(0, scene.getPlane().getRGB(260, 40) >>> 24);
        group.setVisibleAndRepaint(true);
        // 0xff0080ff is the opaque form of 0,128,255; hiding the group again must clear it.
        assertEquals(0xff0080ff, scene.getPlane().getRGB(260, 40));
        group.setVisibleAndRepaint(false);
        assertEquals(0, scene.getPlane().getRGB(260, 40) >>> 24);
    }

    @Test
    public void theFileStopsAtAnUnknownTagOrADuplicateId() throws Exception {
        build("b", "<gui-resource>" + item("one", 0, 0, "1,2,3") + "<box/>" + item("two", 0, 0, "1,2,3")
                + "</gui-resource>");
        // The unknown tag box stops the file, so one is built and two is not.
        assertTrue(Resource.hasResource("bone"));
        assertFalse(Resource.hasResource("btwo"));
        build("c", "<gui-resource>" + item("one", 0, 0, "1,2,3") + item("one", 0, 0, "1,2,3")
                + item("three", 0, 0, "1,2,3") + "</gui-resource>");
        // The second one stops this file, so three is never reached.
        assertTrue(Resource.hasResource("cone"));
        assertFalse(Resource.hasResource("cthree"));
    }

    @Test
    public void anAnimationNeedsItsActorToExist() throws Exception {
        build("d", "<resource><gui-resource>" + item("box", 0, 0, "1,2,3") + "</gui-resource><animation-resource>"
                + "<animation-loop id=\"fade\"><actor>#box</actor><script><opacity><end>0</end><duration>10</duration>"
                + "</opacity></script></animation-loop>"
                + "<animation-loop id=\"lost\"><actor>#nobody</actor></animation-loop>"
                + "<animation-loop id=\"after\"><actor>#box</actor></animation-loop></animation-resource></resource>");
        // The loop with actor #nobody stops the file, so fade exists and after does not.
        assertTrue(Resource.hasResource("dfade"));
        assertFalse(Resource.hasResource("dafter"));
    }

    @Test
    public void richTextIsDrawnInTheBitmapFont() throws Exception {
        // The item starts hidden at y 600, so only showing it draws the text.
        build("e", "<gui-resource><item id=\"t\"><position-x>0</position-x><position-y>600</position-y><visible>false</visible>"
                + "<displayable id=\"txt\"><rich-text><font>BodegaSans46pt_Wht</font><text>IIII</text></rich-text></displayable>"
                + "</item></gui-resource>");
        ((DisplayableNode) Resource.getResource("et")).setVisibleAndRepaint(true);
        int lit = 0;
        // White pixels are counted in the 80 × 40 area where the text lands.
        for (int x = 0; x < 80; x++) {
            for (int y = 600; y < 640; y++) {
                if ((scene.getPlane().getRGB(x, y) & 0xffffff) == 0xffffff) {
                    lit++;
                }
            }
        }
        // More than 40 white pixels show the four I's were drawn.
        assertTrue(lit > 40);
    }

    @Test
    public void aFileWithoutAByteOrderMarkIsReadAsUtf8() throws Exception {
        build("u", "<gui-resource><item id=\"t\"><displayable id=\"txt\"><rich-text><font>BodegaSans46pt_Wht</font>"
                + "<text>Caf\u00e9</text></rich-text></displayable></item></gui-resource>");
        // The é must come back unchanged, which only holds if the file without a byte order mark
        // is read as UTF-8.
        assertEquals("Caf\u00e9", ((TextBlock) Resource.getResource("utxt")).getText());
    }

    @Test
    public void anEmptyCompoundStopsTheFile() throws Exception {
        // The empty compound stops the file: one stays, and neither empty nor two is built.
        build("g", "<gui-resource>" + item("one", 0, 0, "1,2,3") + "<item id=\"empty\"><displayable><compound></compound>"
                + "</displayable></item>" + item("two", 0, 0, "1,2,3") + "</gui-resource>");
        assertTrue(Resource.hasResource("gone"));
        assertFalse(Resource.hasResource("gempty"));
        assertFalse(Resource.hasResource("gtwo"));
    }

    @Test
    public void anUndecodableImageStopsNoOtherAndALoadedOneIsKept() throws Exception {
        File dir = folder("images");
        // An empty bad.png sits next to a real image copied from the disc.
        new FileWriter(new File(dir, "bad.png")).close();
        java.nio.file.Files.copy(new File("disc/BDMV/JAR/00003/thumb_0.png").toPath(), new File(dir, "good.png").toPath());
        // loadDirectory still reports success, so the undecodable file does not stop the rest.
        assertTrue(ImageLoader.getInstance().loadDirectory(dir.getPath()));
        Image loaded = ((ImageSprite) Resource.getResource("good")).getImage().getImage();
        ImageLoader.getInstance().loadDirectory(dir.getPath());
        // Loading the folder again must keep the same Image object for good.
        assertTrue(loaded == ((ImageSprite) Resource.getResource("good")).getImage().getImage());
    }

    @Test
    public void anEmptyOrFlatFontFileStopsNoOtherFont() throws Exception {
        File dir = folder("fonts");
        // broken.fnt is empty, and flat.fnt has a glyph of height 0 with baseline 0.
        new FileWriter(new File(dir, "broken.fnt")).close();
        Writer out = new FileWriter(new File(dir, "flat.fnt"));
        out.write("<?xml version=\"1.0\"?>\n<font fontId=\"flat\" compId=\"flatSheet\" baseline=\"0\" advance=\"0\"><fontChar><unicode>41</unicode>"
                + "<x>0</x><y>0</y><width>5</width><height>0</height><leftBearing>0</leftBearing><rightBearing>0</rightBearing></fontChar></font>");
        out.close();
        java.nio.file.Files.copy(new File("disc/BDMV/JAR/00003/BodegaSans46pt_WhtSheet.png").toPath(), new File(dir, "flatSheet.png").toPath());
        // Both fonts must load, and flat keeps its baseline of 0.
        assertTrue(FontLoader.getInstance().loadFonts(dir.getPath()));
        assertEquals(0, ((BitmapFont) Resource.getResource("flat")).getBaseline());
    }

    @Test
    public void eachRunOfStyledTextIsKeptOnce() throws Exception {
        StyledTextParser parser = new StyledTextParser();
        String font = "<font name=\"BodegaSans46pt_Wht\">";
        // The text holds four runs, a, b, c and d, two of them inside font tags.
        XmlParser.parse(parser, "<p>a" + font + "b</font>c" + font + "d</font></p>");
        String runs = "";
        for (int i = 0; i < parser.getElements().size(); i++) {
            runs += ((PlaylistEntry) parser.getElements().get(i)).getName();
        }
        // Joining the element names in order must give each run exactly once.
        assertEquals("abcd", runs);
    }

    /** Lines of a block whose width is set; each line is the font's baseline plus its tracking high. */
    static int lines(int width, int indent, String text) {
        // The block is built with a null argument and the Wht font.
        TextBlock block = new TextBlock(null, "BodegaSans46pt_Wht", 0);
        block.setIndent(indent);
        block.setWidth(width);
        block.setText(text);
        return (int) block.computeBounds().height / (block.getFont().getBaseline() + block.getFont().getTracking());
    }

    @Test(timeout = 10000)
    public void textWrapsAtTheBlockWidthAndTheIndent() throws Exception {
        // A block 5 wide holding AB is expected to take two lines.
        assertEquals(2, lines(5, 0, "AB"));
        int i = ((BitmapFont) Resource.getResource("BodegaSans46pt_Wht")).measureText("I");
        assertEquals(3, lines(3 * i, -i, "IIIIII"));
    }
}
