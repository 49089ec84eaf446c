/*
 * Builds GUI display nodes, widget hierarchies and animations from an XML resource file.
 * buildWithList opens the file with EncodingFileReader, parses it into an XmlElement tree and
 * passes that tree through ConditionalPreprocessor with the caller's symbol list. processRoot then
 * walks the resulting tree. Top-level items and groups become DisplayableNode and ItemGroup
 * objects, and groups recurse into their children with themselves as parent. Each item's single
 * displayable is turned into a Transformable by parseDisplayable. Animation loops nest recursively
 * and collect scripts and actors looked up through Resource. A static prefix, set anew at the
 * start of every build, is prepended to every id the build resolves, and any Exception raised on
 * the way is logged rather than thrown to the caller.
 */
package unnamed;

import java.awt.Color;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.zip.DataFormatException;

public class GuiResourceBuilder {
    /**
     * Shared instance, created on the first getInstance call and returned by every later call.
     */
    private static GuiResourceBuilder instance = null;
    /**
     * Id prefix for the build in progress. It is static, so every instance shares it. processRoot
     * overwrites it at the start of each build. resolveId, parseAnimationLoop and the "#" actor
     * references read it, so it must be set before any element is parsed.
     */
    private static String prefix = "";
    // Property tags that may appear among a group's children without being nodes
    private String[] knownProperties = {"position-x","position-y","scale-w","scale-h","visible","opacity","crop"};
    
    
    /**
     * Lazily creates the single instance on first use. Later calls return that same object.
     */
    public static GuiResourceBuilder getInstance() {
        if(instance == null)
            instance = new GuiResourceBuilder();
        
        return instance;
    }

    /**
     * Builds with no extra prefix and a null symbol list, so only the root's own prefix attribute
     * applies.
     */
    public void build(String filename) {
         buildWithList(filename,"",null);
    }
    /**
     * Like build, but the given prefix is placed in front of the root's prefix attribute.
     */
    public void buildWithPrefix(String filename,String prefix) {
        buildWithList(filename,prefix,null);
    }
    
    /**
     * Runs the full pipeline in a fixed order: open the file, parse the XML into a tree,
     * preprocess that tree against symbols, then build objects from it. Any Exception from these
     * steps, including DataFormatException, NumberFormatException or an I/O failure, is caught
     * here. It is logged with the filename and is not rethrown, so the caller cannot tell from
     * this method whether the build succeeded.
     */
    public void buildWithList(String filename,String prefix,ArrayList symbols) {
        try {
            InputStreamReader isr = EncodingFileReader.openReader(filename);
            
            XmlTreeHandler builder = new XmlTreeHandler();
            XmlParser.parse(builder,isr);
            
            // symbols may be null when called through build or buildWithPrefix. Only the
            // preprocessed tree is processed.
            XmlElement root = ConditionalPreprocessor.preprocess(builder.getRoot(),symbols);
            processRoot(root,prefix);
        }
        catch(Exception e) {
            Logger.log("GUIResourceBuilder:build(): [" + filename +"]");
            Logger.logError(e);
        }
    }
    /**
     * Sets the static prefix and dispatches on the root tag. The prefix is reset to "" first so
     * that a previous build's prefix never leaks in. Example: newPrefix "menu." with root
     * prefix="main." gives prefix "menu.main.", and an element id "ok" later resolves to
     * "menu.main.ok". With a null newPrefix only the root attribute is used.
     */
    private void processRoot(XmlElement root, String newPrefix) throws DataFormatException {
        prefix = "";
        if(root.getAttribute("prefix") != null)
            prefix = root.getAttribute("prefix");
        if(newPrefix != null)
            prefix = newPrefix + prefix;
        
        // Under a "resource" root, children that are neither gui-resource nor animation-resource
        // are skipped without an error.
        if(root.getName().equals("resource")) {
            XmlElement[] children = root.getChildren();
            for(int i=0;i<children.length;i++) {
                if(children[i].getName().equals("gui-resource"))
                    parseGuiResource(children[i]);
                else if(children[i].getName().equals("animation-resource"))
                    parseAnimationResource(children[i]);
            }
        }
        else if(root.getName().equals("gui-resource")) {
            parseGuiResource(root);
        }
        else if(root.getName().equals("animation-resource")) {
            parseAnimationResource(root);
        }
        else {
            // Any other root tag rejects the whole file. The message reports the element's depth
            // value.
            throw new DataFormatException("GUIResourceBuilder:(Line " + root.getDepth() + "):"+
                root.getName() + " is not a valid root tag.");
        } 
    }
    
    /**
     * Accepts only item and group children at the top level and builds them with no parent. Any
     * other child aborts the build at that point. The nodes built before it have already been
     * created and saved.
     */
    private void parseGuiResource(XmlElement resource) throws DataFormatException {
        XmlElement[] children = resource.getChildren();
        for(int i=0;i<children.length;i++) {
            XmlElement child = children[i];
            String name = child.getName();
            
            if(name.equals("item"))
                parseItem(child);
            else if(name.equals("group"))
                parseGroup(child);
            else
                throw new DataFormatException("GUIResourceBuilder:(Line " + child.getDepth() + "):"+
                    name + "is not a valid child of " + resource.getName());
        }
    }
    /**
     * An animation-resource may hold only animation-loop children. The Animation each loop returns
     * is not kept here.
     */
    private void parseAnimationResource(XmlElement resource) throws DataFormatException {
        XmlElement[] children = resource.getChildren();
        for(int i=0;i<children.length;i++) {
            XmlElement child = children[i];
            String name = child.getName();
            
            if(name.equals("animation-loop"))
                parseAnimationLoop(child);
            else {
                throw new DataFormatException("GUIResourceBuilder:(Line " + child.getDepth() + "):"+
                    name + "is not a valid child of " + resource.getName());
            }
        }
    }
    /**
     * Builds one Animation and recurses for nested loops. The id attribute is required, because an
     * animation defined in XML has no generated fallback, unlike resolveId. The id is prefixed
     * before the Animation is constructed. Children are handled in document order, so
     * sub-animations, scripts and actors are added in the order they are written.
     */
    private Animation parseAnimationLoop(XmlElement animation) throws DataFormatException {
        XmlElement[] children = animation.getChildren();
        String id = animation.getAttribute("id");
        if(id == null) {
            throw new DataFormatException("GUIResourceBuilder:(Line " + animation.getDepth() + "):" +
                " Animation Loop must have an id when created in XML.");
        }
               
        id = prefix + id;
        Animation anim = new Animation(id);
        
        for(int i=0;i<children.length;i++) {
            XmlElement child = children[i];
            String name = child.getName();
            
            if(name.equals("animation-loop")) {
                Animation child1 = parseAnimationLoop(child);
                anim.addSubAnimation(child1);
            }
            else if(name.equals("script")) {
                AnimationScript script = parseScript(child);
                anim.addScript(script);
            }
            else if(name.equals("actor")) {
                // An actor's id is taken from the element's trimmed text. Example: with prefix
                // "menu.", "#ok" becomes "menu.ok". Text without a leading "#" is looked up
                // exactly as written, with no prefix.
                String actorId = child.getValue().trim();
                if(actorId.startsWith("#"))
                    actorId = prefix + actorId.substring(1);
                Resource actor = Resource.getResource(actorId);
                
                // Positionable is tested before Transformable, so an object that is both is added
                // as an actor, not as a component. A null lookup result matches neither test and
                // ends in the exception below.
                if(actor instanceof Positionable)
                    anim.addActor((Positionable)actor);
                else if(actor instanceof Transformable)
                    anim.addComponent((Transformable)actor);
                else {
                    throw new DataFormatException("GUIResourceBuilder:(Line " +
                        child.getDepth() + "):"+ " Unknown actor specified.");
                }
            }
            else {
                throw new DataFormatException("GUIResourceBuilder:(Line " + child.getDepth() + "):"+
                    name + "is not a valid child of " + animation.getName());
            }
        }
        
        return anim;
    }
    /**
     * Uses only the first child element of a script element; any further children are ignored. A
     * script with no child elements fails at the index with a runtime exception, which
     * buildWithList catches and logs.
     */
    private AnimationScript parseScript(XmlElement script) throws DataFormatException {
        XmlElement base = script.getChildren()[0];
        String name = base.getName();
        
        if(name.equals("position"))
            return parsePositionScript(base);
        else if(name.equals("position-relative"))
            return parseRelativePositionScript(base);
        else if(name.equals("opacity"))
            return parseOpacityScript(base);
        else if(name.equals("crop"))
            return parseCropScript(base);
        else if(name.equals("frame"))
            return parseFrameScript(base);
        else if(name.equals("scale"))
            return parseScaleScript(base);
        else if(name.equals("loop"))
            return parseLoopScript(base);
        else {
            throw new DataFormatException("GUIResourceBuilder:(Line " + base.getDepth() + "):"+
                "Invalid script tag specified.");
        }
    }
    /**
     * end-x, end-y and duration are required. A start point is used only when both start-x and
     * start-y are present; a lone start-x is ignored. The two flags, start present and easing
     * present, select one of four MoveEffect constructors. Example: end-x 100, end-y 50, duration
     * 300 and easing "quad-out" give MoveEffect(100,50,300,QUAD_OUT).
     */
    private AnimationScript parsePositionScript(XmlElement script) throws DataFormatException {
        boolean startPos = false;
        int startX = 0;
        int startY = 0;
        int endX = 0;
        int endY = 0;
        long duration = 0;
        Easing loop = null;
        
        if(script.getChild("end-x") == null || script.getChild("end-y") == null ||
                script.getChild("duration") == null) {
            throw new DataFormatException("GUIResourceBuilder (Line " + script.getDepth() + 
                "): Animation script is missing endX/endY/duration.");
        }
        
        endX = Integer.parseInt(script.getChild("end-x").getValue().trim());
        endY = Integer.parseInt(script.getChild("end-y").getValue().trim());
        duration = Long.parseLong(script.getChild("duration").getValue().trim());
        
        if(script.getChild("easing") != null)
            loop = parseEasing(script.getChild("easing").getValue().trim());
        
        // Both start tags are checked before either is parsed, so a half-specified start never
        // yields a partial start point.
        if(script.getChild("start-x") != null && script.getChild("start-y") != null) {
            startPos = true;
            startX = Integer.parseInt(script.getChild("start-x").getValue().trim());
            startY = Integer.parseInt(script.getChild("start-y").getValue().trim());
        }
        
        if(startPos) {
            if(loop == null)
                return new MoveEffect(startX,startY,endX,endY,duration);
            else
                return new MoveEffect(startX,startY,endX,endY,duration,loop);
        }
        else {
            if(loop == null)
                return new MoveEffect(endX,endY,duration);
            else
                return new MoveEffect(endX,endY,duration,loop);
        }
    }
    /**
     * x and y are offsets handed to MoveTransition, not target coordinates, and there is no start
     * point. Easing is optional and, as elsewhere, picks the longer constructor.
     */
    private AnimationScript parseRelativePositionScript(XmlElement script) throws DataFormatException {
        int x = 0;
        int y = 0;
        long duration = 0;
        Easing loop = null;
        
        if(script.getChild("x") == null || script.getChild("y") == null ||
                script.getChild("duration") == null) {
            throw new DataFormatException("GUIResourceBuilder (Line " + script.getDepth() + 
                "): Animation script is missing x/y/duration.");
        }
        
        x = Integer.parseInt(script.getChild("x").getValue().trim());
        y = Integer.parseInt(script.getChild("y").getValue().trim());
        duration = Long.parseLong(script.getChild("duration").getValue().trim());
        
        if(script.getChild("easing") != null)
            loop = parseEasing(script.getChild("easing").getValue().trim());
        
        if(loop == null)
            return new MoveTransition(x,y,duration);
        else
            return new MoveTransition(x,y,duration,loop);
    }
    /**
     * end and duration are required. start is optional and parsed as a float like end, for example
     * start 0.0 and end 1.0 for a fade-in. Easing presence again chooses between two constructors
     * within each branch.
     */
    private AnimationScript parseOpacityScript(XmlElement script) throws DataFormatException {
        boolean start = false;
        float startOpacity = 0.0f;
        float endOpacity = 0.0f;
        long duration = 0;
        Easing loop = null;
        
        if(script.getChild("end") == null || script.getChild("duration") == null) {
            throw new DataFormatException("GUIResourceBuilder (Line " + script.getDepth() + 
                "): Animation script is missing end/duration.");
        }
        
        endOpacity = Float.parseFloat(script.getChild("end").getValue().trim());
        duration = Long.parseLong(script.getChild("duration").getValue().trim());
        
        if(script.getChild("easing") != null)
            loop = parseEasing(script.getChild("easing").getValue().trim());
        
        if(script.getChild("start") != null) {
            start = true;
            startOpacity = Float.parseFloat(script.getChild("start").getValue().trim());
        }
        
        if(start) {
            if(loop == null)
                return new OpacityScript(startOpacity,endOpacity,duration);
            else
                return new OpacityScript(startOpacity,endOpacity,duration,loop);
        }
        else {
            if(loop == null)
                return new OpacityScript(endOpacity,duration);
            else
                return new OpacityScript(endOpacity,duration,loop);
        }
    }
    /**
     * mspf is required, and step and map cannot both be given. The duration is boxed as a Long and
     * the iteration count as an Integer, so those calls resolve to different FrameAnimation
     * overloads than the one taking a boolean loop flag.
     */
    private AnimationScript parseFrameScript(XmlElement script) throws DataFormatException {
        
        boolean useEndFrame = true;
        int[] frameIds = null;
        long mspf = 0;
        long duration = 0;
        int iterations = 0;
        int stepFrames = 0;
        
        if(script.getChild("mspf") == null) {
            throw new DataFormatException("GUIResourceBuilder (Line " + script.getDepth() + 
                "): Animation script is missing frame rate.");
        }
        mspf = Long.parseLong(script.getChild("mspf").getValue().trim());
        
        if(script.getChild("step") != null && script.getChild("map") != null) {
            throw new DataFormatException("GUIResourceBuilder (Line " + script.getDepth() + 
                "): Frame animation script cannot have both a map and a step value.");
        }
        else if(script.getChild("step") != null) {
            // In step mode duration wins over loop when both are present. An iteration child is
            // not read in this mode.
            stepFrames = Integer.parseInt(script.getChild("step").getValue().trim());
            if(script.getChild("duration") != null) {
                duration = Long.parseLong(script.getChild("duration").getValue().trim());
                return new FrameAnimation(stepFrames,mspf,new Long(duration));
            }
            else if(script.getChild("loop") != null) {
                // Only the exact text "true", after trimming, enables looping. "TRUE" or "yes"
                // give false.
                boolean loop = script.getChild("loop").getValue().trim().equals("true");
                return new FrameAnimation(stepFrames,mspf,loop);
            }
            else {
                throw new DataFormatException("GUIResourceBuilder (Line " + script.getDepth() + 
                "): Frame animation script with step can only have loop or duration.");
            }
        }
        else {
            // map is a comma list of frame ids, for example "0,1,2,1", which gives the array
            // [0,1,2,1]. Precedence in this mode is duration, then iteration, then loop.
            frameIds = splitInts(script.getChild("map").getValue().trim(),",");
            if(script.getChild("duration") != null) {
                duration = Long.parseLong(script.getChild("duration").getValue().trim());
                return new FrameAnimation(frameIds,mspf,new Long(duration));
            }
            else if(script.getChild("iteration") != null) {
                iterations = Integer.parseInt(script.getChild("iteration").getValue().trim());
                return new FrameAnimation(frameIds,mspf,new Integer(iterations));
            }
            else if(script.getChild("loop") != null) {
                boolean loop = script.getChild("loop").getValue().trim().equals("true");
                return new FrameAnimation(frameIds,mspf,loop);
            }
            else {
                throw new DataFormatException("GUIResourceBuilder (Line " + script.getDepth() + 
                "): Frame animation script with map can only have loop, duration, or iteration.");
            }
        }
    }
    /**
     * Same start, end, duration and easing handling as the opacity script, but a ScaleTransition
     * is built first so that the optional axis can be set afterwards. Without a type child,
     * setAxis is never called.
     */
    private AnimationScript parseScaleScript(XmlElement script) throws DataFormatException {
        boolean start = false;
        float startScale = 0.0f;
        float endScale = 0.0f;
        long duration = 0;
        Easing loop = null;
        ScaleTransition scale;
        
        if(script.getChild("end") == null || script.getChild("duration") == null) {
            throw new DataFormatException("GUIResourceBuilder (Line " + script.getDepth() + 
                "): Animation script is missing end/duration.");
        }
        
        endScale = Float.parseFloat(script.getChild("end").getValue().trim());
        duration = Long.parseLong(script.getChild("duration").getValue().trim());
        
        if(script.getChild("easing") != null)
            loop = parseEasing(script.getChild("easing").getValue().trim());
        
        if(script.getChild("start") != null) {
            start = true;
            startScale = Float.parseFloat(script.getChild("start").getValue().trim());
        }
        
        if(start) {
            if(loop == null)
                scale = new ScaleTransition(startScale,endScale,duration);
            else
                scale = new ScaleTransition(startScale,endScale,duration,loop);
        }
        else {
            if(loop == null)
                scale = new ScaleTransition(endScale,duration);
            else
                scale = new ScaleTransition(endScale,duration,loop);
        }
        
        if(script.getChild("type") != null) {
            // Lowercased before comparison, so "X" and "Y" are accepted as well.
            String type = script.getChild("type").getValue().trim().toLowerCase();
            if(type.equals("x") || type.equals("y")) {
                // 1 = x axis, 2 = y axis
                if(type.equals("x"))
                    scale.setAxis(1);
                else
                    scale.setAxis(2);
            }
            else {
                throw new DataFormatException("GUIResourceBuilder (Line " + script.getDepth() + 
                    "): Scale type must be 'x' or 'y'");
            }
        }
        
        return scale;
    }
    /**
     * start, end and duration are all required. Each rectangle is a comma list of integers, and
     * the first four values are passed in order to DoubleRectangle. Fewer than four values fail at
     * the array index. More than four are ignored. A decimal such as "2.5" fails in
     * Integer.valueOf, whereas parseCrop accepts it.
     */
    private AnimationScript parseCropScript(XmlElement script) throws DataFormatException {
        DoubleRectangle start,end;
        long duration = 0;
        Easing loop = null;
        int[] values;
        
        if(script.getChild("end") == null || script.getChild("start") == null || 
                script.getChild("duration") == null) {
            throw new DataFormatException("GUIResourceBuilder (Line " + script.getDepth() + 
                "): Animation script is missing start/end/duration.");
        }
        
        values = splitInts(script.getChild("start").getValue().trim(),",");
        start = new DoubleRectangle(values[0],values[1],values[2],values[3]);
        
        values = splitInts(script.getChild("end").getValue().trim(),",");
        end = new DoubleRectangle(values[0],values[1],values[2],values[3]);
        
        duration = Long.parseLong(script.getChild("duration").getValue().trim());
        
        if(script.getChild("easing") != null)
            loop = parseEasing(script.getChild("easing").getValue().trim());
        
        if(loop == null)
            return new RectangleTransition(start,end,duration);
        else
            return new RectangleTransition(start,end,duration,loop);
    }
    /**
     * Builds a WeightedDispatcher from every loop-child element. Each loop-child's script element
     * goes back through parseScript, so loops can nest. Its integer duration is passed to
     * addTarget alongside that script. Targets are added in document order.
     */
    private AnimationScript parseLoopScript(XmlElement base) throws DataFormatException {
        if(base.getChild("loop-child") == null)
            throw new DataFormatException("GUIResourceBuilder (Line " + base.getDepth() + 
                "): Animation loop script is missing scripts to add");
        
        WeightedDispatcher loop = new WeightedDispatcher();
        XmlElement[] loopChildren = base.getChildrenNamed("loop-child");
        
        for(int i=0;i<loopChildren.length;i++) {
            XmlElement loopChild = loopChildren[i];
            loop.addTarget(parseScript(loopChild.getChild("script")),Integer.parseInt(loopChild.getChild("duration").getValue().trim()));
        }
        return loop;
    }
    /**
     * StringTokenizer drops empty fields, so "1,,2" gives [1,2]. Tokens are not trimmed, and
     * Integer.valueOf rejects surrounding spaces, so "1, 2" throws NumberFormatException. The
     * array is sized from countTokens before any token is read, so it is filled exactly.
     */
    private int[] splitInts(String input, String delim) {
        StringTokenizer s = new StringTokenizer(input,delim);
        int[] result = new int[s.countTokens()];
        int i = 0;;
        while(s.hasMoreTokens()){
            result[i] = Integer.valueOf(s.nextToken());
            i++;
        }
        return result;
    }
    /**
     * Maps one of fourteen exact, case-sensitive names to a shared Transitions constant. "Quad-In"
     * or any other unlisted text is rejected.
     */
    private Easing parseEasing(String easing) throws DataFormatException {
        if(easing.equals("quad-in"))
            return Transitions.QUAD_IN;
        else if(easing.equals("quad-out"))
            return Transitions.QUAD_OUT;
        else if(easing.equals("quad-inout"))
            return Transitions.QUAD_IN_OUT;
        else if(easing.equals("bounce-out"))
            return Transitions.BOUNCE_OUT;
        else if(easing.equals("circular-in"))
            return Transitions.CIRCULAR_IN;
        else if(easing.equals("circular-out"))
            return Transitions.CIRCULAR_OUT;
        else if(easing.equals("circular-inout"))
            return Transitions.CIRCULAR_IN_OUT;
        else if(easing.equals("cubic-in"))
            return Transitions.CUBIC_IN;
        else if(easing.equals("cubic-out"))
            return Transitions.CUBIC_OUT;
        else if(easing.equals("cubic-inout"))
            return Transitions.CUBIC_IN_OUT;
        else if(easing.equals("elastic-out"))
            return Transitions.ELASTIC_OUT;
        else if(easing.equals("overshoot-in"))
            return Transitions.OVERSHOOT_IN;
        else if(easing.equals("overshoot-out"))
            return Transitions.OVERSHOOT_OUT;
        else if(easing.equals("overshoot-inout"))
            return Transitions.OVERSHOOT_IN_OUT;
        else
            throw new DataFormatException("GUIResourceBuilder: " + easing + " is not a valid easing scheme.");
    }
    
     /**
      * Entry point for top-level items, which have no parent container.
      */
     private DisplayableNode parseItem(XmlElement item) throws DataFormatException {
         return parseItem(item,(ChildContainer)null);
     }
     /**
      * Defaults are position 0,0, scale 1,1, pivot 0,0, visible, opacity 1 and no crop, and each
      * is replaced only when its tag is present. Unlike a group, an item reads alignment-x and
      * alignment-y, which become the node's pivot. Children other than displayable and the
      * property tags are not checked here. Exactly one displayable is required.
      */
     private DisplayableNode parseItem(XmlElement item, ChildContainer parent) throws DataFormatException {
        double x = 0, y = 0, scaleX = 1, scaleY = 1;
        float alignX = 0, alignY = 0, opacity = 1;
        boolean visible = true;
        DoubleRectangle crop = null;
                
        if(item.getChild("position-x") != null)
            x = Double.parseDouble(item.getChild("position-x").getValue().trim());
        if(item.getChild("position-y") != null)
            y = Double.parseDouble(item.getChild("position-y").getValue().trim());
        
        if(item.getChild("scale-w") != null)
            scaleX = Double.parseDouble(item.getChild("scale-w").getValue().trim());
        if(item.getChild("scale-h") != null)
            scaleY = Double.parseDouble(item.getChild("scale-h").getValue().trim());
        
        if(item.getChild("alignment-x") != null)
            alignX = Float.parseFloat(item.getChild("alignment-x").getValue().trim());
        if(item.getChild("alignment-y") != null)
            alignY = Float.parseFloat(item.getChild("alignment-y").getValue().trim());
        
        // visible is true only for the exact text "true". Any other text hides the node.
        if(item.getChild("visible") != null)
            visible = item.getChild("visible").getValue().trim().equals("true");
        if(item.getChild("opacity") != null)
            opacity = Float.parseFloat(item.getChild("opacity").getValue().trim());
        
        if(item.getChild("crop") != null)
            crop = parseCrop(item.getChild("crop").getValue().trim());
        
        XmlElement[] displayables = item.getChildrenNamed("displayable");
      
        DisplayableNode node;
        Transformable widget;
        
        if(displayables.length == 0) {
            throw new DataFormatException("GUIResourceBuilder (Line " +
                    item.getDepth() + "): item must have a displayable.");
        }
        else if(displayables.length > 1) {
            throw new DataFormatException("GUIResourceBuilder (Line " +
                    item.getDepth() + "): item can only have 1 displayable.");
        }
        
        // The id is resolved before the displayable is parsed, so when ids are generated the
        // item's id is generated before those of its displayable.
        String id = resolveId(item);
        widget = parseDisplayable(displayables[0]);
        
        if(parent == null)
            node = new DisplayableNode(id,widget);
        else
            node = new DisplayableNode(id,widget,parent);
        // All properties are applied before save(). setClip receives null when no crop is given.
        node.setLocation(x,y);
        node.setScale(scaleX,scaleY);
        node.setPivot(alignX,alignY);
        node.setVisible(visible);
        node.setAlpha(opacity);
        node.setClip(crop);
        node.save();
        
        return node;
    }
    /**
     * Entry point for top-level groups, which have no parent container.
     */
    private ItemGroup parseGroup(XmlElement group) throws DataFormatException {
        return parseGroup(group,null);
    }
    /**
     * Reads the same properties as an item except alignment. It creates the group, then builds
     * every item and group child with this group as parent. Property tags listed in
     * knownProperties are skipped in the child loop because they were already read above.
     * alignment-x, alignment-y and displayable are not in that list, so on a group they cause an
     * error.
     */
    private ItemGroup parseGroup(XmlElement group, ChildContainer parent) throws DataFormatException {
        double x = 0, y = 0, scaleX = 1, scaleY = 1;
        float opacity = 1;
        boolean visible = true;
        DoubleRectangle crop = null;
        
        if(group.getChild("position-x") != null)
            x = Double.parseDouble(group.getChild("position-x").getValue().trim());
        if(group.getChild("position-y") != null)
            y = Double.parseDouble(group.getChild("position-y").getValue().trim());
        
        if(group.getChild("scale-w") != null)
            scaleX = Double.parseDouble(group.getChild("scale-w").getValue().trim());
        if(group.getChild("scale-h") != null)
            scaleY = Double.parseDouble(group.getChild("scale-h").getValue().trim());
        
        if(group.getChild("visible") != null)
            visible = group.getChild("visible").getValue().trim().equals("true");
        if(group.getChild("opacity") != null)
            opacity = Float.parseFloat(group.getChild("opacity").getValue().trim());
        
        if(group.getChild("crop") != null)
            crop = parseCrop(group.getChild("crop").getValue().trim());
        
        ItemGroup node;
        String id = resolveId(group);
        
        if(parent == null)
            node = new ItemGroup(id);
        else
            node = new ItemGroup(id,parent);
        
        // The group's properties are set before any child is created with it as parent. save() is
        // called only after every child has been added.
        node.setLocation(x,y);
        node.setScale(scaleX,scaleY);
        node.setVisible(visible);
        node.setAlpha(opacity);
        node.setClip(crop);
        
        // Children are built in document order, and a nested group finishes, including its own
        // save(), before the next sibling starts.
        XmlElement[] children = group.getChildren();
        for(int i=0;i<children.length;i++) {
            XmlElement child = children[i];
            String name = child.getName();
            
            if(name.equals("item"))
                parseItem(child,node);
            else if(name.equals("group"))
                parseGroup(child,node);
            else if(!containsString(name,knownProperties)) {
                throw new DataFormatException("GUIResourceBuilder (Line " +
                    child.getDepth() + "):" + name +" is not a valid child of " +
                    group.getName());
            }
        }
        
        node.save();
        
        return node;
    }
    /**
     * The displayable's object comes from DisplayableBase, looked up by the trimmed src text. No
     * prefix is applied to that key. An id attribute on the displayable is refused, because the
     * object it returns already carries its own id.
     */
    private Transformable parseSrcDisplayable(XmlElement base) throws DataFormatException {
        if(base.getAttribute("id") != null) {
            throw new DataFormatException("Cannot assign an id to a <src> displayable " +
                    "because the id is already set by the src reference.");
        }
        
        XmlElement src = base.getChildrenNamed("src")[0];
        String key = src.getValue().trim();
        
        return DisplayableBase.getDisplayableResource(key);
    }
    /**
     * Parses every nested displayable recursively, in document order, and hands the resulting list
     * to MultiStateDisplayable. The id is resolved from the outer displayable element, not from
     * the multi-state element.
     */
    private Transformable parseMultiStateDisplayable(XmlElement base) throws DataFormatException {
        XmlElement state = base.getChildrenNamed("multi-state")[0];
        XmlElement[] displayables = state.getChildrenNamed("displayable");
        
        if(displayables == null) {
            throw new DataFormatException("GUIResourceBuilder (Line " + state.getDepth() + 
                "): Multi-state element must contain at least one displayable.");
        }
        
        ArrayList states = new ArrayList();
        
        for(int i=0;i<displayables.length;i++)
            states.add(parseDisplayable(displayables[i]));
        
        return new MultiStateDisplayable(resolveId(base),states);
    }
    /**
     * width and height use -1 as the "not given" marker, so an explicit -1 counts as missing. No
     * colour is read; only the size is passed to ScalableBox.
     */
    private Transformable parseKnockoutDisplayable(XmlElement base) throws DataFormatException {
        XmlElement ko = base.getChildrenNamed("knockout")[0];
        int width = -1;
        int height = -1;
        Color color = null;
        
        if(ko.getChild("width") != null)
            width = Integer.parseInt(ko.getChild("width").getValue().trim());
        if(ko.getChild("height") != null)
            height = Integer.parseInt(ko.getChild("height").getValue().trim());
        
        if(width == -1 || height == -1) {
            throw new DataFormatException("GUIResourceBuilder (Line " + base.getDepth() + 
                "): Rectangle displayable must have width, height, and color property.");
        }
        
        return new ScalableBox(resolveId(base),width,height);
    }
    /**
     * Looks up an existing displayable by the ref text, with no prefix, and wraps it in a
     * ClipGroup with a newly resolved id. The wrapper gets its own position from position-x and
     * position-y on the displayable element, defaulting to 0,0.
     */
    private Transformable parseRefDisplayable(XmlElement base) {
        String key = base.getChildrenNamed("ref")[0].getValue().trim();
        Transformable orig = DisplayableBase.getDisplayableResource(key);
        double x = 0, y = 0;
         
        if(base.getChild("position-x") != null)
            x = Double.parseDouble(base.getChild("position-x").getValue().trim());
        if(base.getChild("position-y") != null)
            y = Double.parseDouble(base.getChild("position-y").getValue().trim());
        
        DisplayableBase shallow = new ClipGroup(resolveId(base),orig);
        shallow.setLocation(x,y);
        
        return shallow;
    }
        /**
         * width, height and color are all required, and -1 or a null colour means the tag was
         * absent. Example: width 200, height 40 and color "0,0,0" give a
         * ColorRect(id,200,40,black).
         */
        private Transformable parseRectangleDisplayable(XmlElement base) throws DataFormatException {
        XmlElement rect = base.getChildrenNamed("rectangle")[0];
        int width = -1;
        int height = -1;
        Color color = null;
        
        if(rect.getChild("width") != null)
            width = Integer.parseInt(rect.getChild("width").getValue().trim());
        if(rect.getChild("height") != null)
            height = Integer.parseInt(rect.getChild("height").getValue().trim());
        if(rect.getChild("color") != null)
            color = parseColor(rect.getChild("color").getValue().trim());
        
        if(width == -1 || height == -1 || color == null) {
            throw new DataFormatException("GUIResourceBuilder (Line " + base.getDepth() + 
                "): Rectangle displayable must have width, height, and color property.");
        }
        
        return new ColorRect(resolveId(base),width,height,color);
    }
    /**
     * Same as the filled rectangle but also requires stroke, with the same -1 marker, before
     * building a BorderBox.
     */
    private Transformable parseRectangleBorderDisplayable(XmlElement base) throws DataFormatException {
       XmlElement rect = base.getChildrenNamed("rectangle-border")[0];
        int width = -1;
        int height = -1;
        Color color = null;
        int stroke = -1;
        
        if(rect.getChild("width") != null)
            width = Integer.parseInt(rect.getChild("width").getValue().trim());
        if(rect.getChild("height") != null)
            height = Integer.parseInt(rect.getChild("height").getValue().trim());
        if(rect.getChild("color") != null)
            color = parseColor(rect.getChild("color").getValue().trim());
        if(rect.getChild("stroke") != null)
            stroke = Integer.parseInt(rect.getChild("stroke").getValue().trim());
        
        if(width == -1 || height == -1 || color == null || stroke == -1) {
            throw new DataFormatException("GUIResourceBuilder (Line " + base.getDepth() + 
                "): Rectangle displayable must have width, height, stroke, and color property.");
        }
        
        return new BorderBox(resolveId(base),width,height,color,stroke);
    }
    
    /**
     * Requires at least one nested displayable. Each one is parsed recursively and collected, in
     * order, into the list given to GroupWidget.
     */
    private Transformable parseCompoundDisplayable(XmlElement base) throws DataFormatException {
        XmlElement state = base.getChildrenNamed("compound")[0];
        XmlElement[] displayables = state.getChildrenNamed("displayable");
        
        if(displayables == null || displayables.length == 0) {
            throw new DataFormatException("GUIResourceBuilder (Line " + state.getDepth() + 
                "): Compound element must contain at least one displayable.");
        }
        
        ArrayList components = new ArrayList();
        
        for(int i=0;i<displayables.length;i++)
            components.add(parseDisplayable(displayables[i]));
        
        return new GroupWidget(resolveId(base),components);
    }
    /**
     * font is required and its trimmed text is passed to FontTextItem unchanged. Text is optional,
     * and without it setText is not called.
     */
    private Transformable parseSimpleTextDisplayable(XmlElement base) throws DataFormatException {
        String font;
        XmlElement simpleText = base.getChildrenNamed("simple-text")[0];
        
        if(simpleText.getChild("font") == null) {
            throw new DataFormatException("GUIResourceBuilder (Line " + 
                simpleText.getDepth() + "): SimpleText element must define a font");
        }
        
        font = simpleText.getChild("font").getValue().trim();
        FontTextItem fti = new FontTextItem(resolveId(base),font);
        if(simpleText.getChild("text") != null)
            fti.setText(simpleText.getChild("text").getValue().trim());
       
        return fti;
    }
    /**
     * font is required. The optional settings are applied in a fixed order: text, alignment,
     * advance (via setIndentWidth), indent, max-width (via setWidth), and buffering last. Example:
     * alignment "center" gives setAlignment(1), and any value other than the four listed is
     * rejected.
     */
    private Transformable parseRichTextDisplayable(XmlElement base) throws DataFormatException {
        String font;
        XmlElement richText = base.getChildrenNamed("rich-text")[0];
        
        if(richText.getChild("font") == null) {
            throw new DataFormatException("GUIResourceBuilder (Line " + 
                richText.getDepth() + "): SimpleText element must define a font");
        }
        
        font = richText.getChild("font").getValue().trim();
        TextBlock tb = new TextBlock(resolveId(base),font);
        if(richText.getChild("text") != null)
            tb.setText(richText.getChild("text").getValue().trim());
        
        if(richText.getChild("alignment") != null) {
            String align = richText.getChild("alignment").getValue().trim();
            // 0 = left, 1 = center, 2 = right, 3 = justified
            if(align.equals("left"))
                tb.setAlignment(0);
            else if(align.equals("center"))
                tb.setAlignment(1);
            else if(align.equals("right"))
                tb.setAlignment(2);
            else if(align.equals("justified"))
                tb.setAlignment(3);
            else {
                throw new DataFormatException("GUIResourceBuilder (Line " + 
                    richText.getDepth() + "): RichText: " + align + " is not a valid alignment value.");
            }
        }
        if(richText.getChild("advance") != null)
            tb.setIndentWidth(Integer.parseInt(richText.getChild("advance").getValue().trim()));
        if(richText.getChild("indent") != null)
            tb.setIndent(Integer.parseInt(richText.getChild("indent").getValue().trim()));
        if(richText.getChild("max-width") != null)
            tb.setWidth(Integer.parseInt(richText.getChild("max-width").getValue().trim()));
        
        // A buffered value of "auto" calls resizeBuffer. Otherwise both width and height children
        // must be present for beginBuffer. If either is missing, the buffered tag has no effect.
        if(richText.getChild("buffered") != null) {
            if(richText.getChild("buffered").getValue().trim().equals("auto")) {
                tb.resizeBuffer();
            }
            else if(richText.getChild("buffered").getChild("width") != null && 
                    richText.getChild("buffered").getChild("height") != null) {
                tb.beginBuffer(Integer.parseInt(richText.getChild("buffered").getChild("width").getValue().trim()),
                               Integer.parseInt(richText.getChild("buffered").getChild("height").getValue().trim()));
            }
        }
        
        return tb;
    }
    /**
     * Picks the builder from the first kind tag, in the fixed order shown, that appears exactly
     * once. An element with two src children is therefore not treated as src and falls on to the
     * later tests. After building, the shared transform tags are applied to the returned widget.
     * For an item, these are separate from the node-level values parseItem reads.
     */
    private Transformable parseDisplayable(XmlElement displayable) throws DataFormatException {
        Transformable widget;
       
        if(displayable.getChildrenNamed("src").length == 1)
            widget = parseSrcDisplayable(displayable);
        else if(displayable.getChildrenNamed("multi-state").length == 1)
            widget = parseMultiStateDisplayable(displayable);
        else if(displayable.getChildrenNamed("ref").length == 1)
            widget = parseRefDisplayable(displayable);
        else if(displayable.getChildrenNamed("rectangle").length == 1)
            widget = parseRectangleDisplayable(displayable);
        else if(displayable.getChildrenNamed("knockout").length == 1)
            widget = parseKnockoutDisplayable(displayable);
        else if(displayable.getChildrenNamed("rectangle-border").length == 1)
            widget = parseRectangleBorderDisplayable(displayable);
        else if(displayable.getChildrenNamed("compound").length == 1)
            widget = parseCompoundDisplayable(displayable);
        else if(displayable.getChildrenNamed("simple-text").length == 1)
            widget = parseSimpleTextDisplayable(displayable);
        else if(displayable.getChildrenNamed("rich-text").length == 1)
            widget = parseRichTextDisplayable(displayable);
        else
            throw new DataFormatException("GUIResourceBuilder (Line " + displayable.getDepth() +
                "): Invalid structure specified for displayable.");
        
        if(displayable.getChild("position-x") != null)
            widget.setX(Double.parseDouble(displayable.getChild("position-x").getValue().trim()));
        if(displayable.getChild("position-y") != null)
            widget.setY(Double.parseDouble(displayable.getChild("position-y").getValue().trim()));
        if(displayable.getChild("scale-w") != null)
            widget.setScaleX(Double.parseDouble(displayable.getChild("scale-w").getValue().trim()));
        if(displayable.getChild("scale-h") != null)
            widget.setScaleY(Double.parseDouble(displayable.getChild("scale-h").getValue().trim()));
        
        if(displayable.getChild("opacity") != null)
            widget.setAlpha(Float.parseFloat(displayable.getChild("opacity").getValue().trim()));
        // The widget's crop goes through setCrop with a rectangle from parseCrop. For nodes and
        // groups the same parsed value goes through setClip instead.
        if(displayable.getChild("crop") != null)
            widget.setCrop(parseCrop(displayable.getChild("crop")
                    .getValue().trim()));
        
        return widget;
    }
    /**
     * Uses the id attribute, or Resource.generateId() when it is absent, and always prepends the
     * current prefix. Example: with prefix "hud." and id="score", the result is "hud.score".
     */
    private String resolveId(XmlElement base) {
        String key = base.getAttribute("id");
        
        if(key == null)
            key = Resource.generateId();
       
        return prefix + key;
    }
    /**
     * Exactly four comma-separated numbers are required after empty fields are dropped.
     * Double.parseDouble ignores surrounding whitespace, so "0, 0, 64, 32" is accepted here even
     * though splitInts would reject it.
     */
    private DoubleRectangle parseCrop(String input) throws DataFormatException {
        ArrayList tokens = splitTokens(input,",");
        
        if(tokens.size() != 4) {
            throw new DataFormatException("GUIResourceBuilder: " +
                "Crop must contain 4 comma-separated values.");
        }
        
        return new DoubleRectangle(Double.parseDouble((String)tokens.get(0)),
                             Double.parseDouble((String)tokens.get(1)),
                             Double.parseDouble((String)tokens.get(2)),
                             Double.parseDouble((String)tokens.get(3)));
    }
    /**
     * Exactly three comma-separated integers, each from 0 to 255, are required. Example:
     * "255,128,0" gives Color(255,128,0), while "256,0,0" is rejected. Spaces after the commas
     * make Integer.valueOf throw NumberFormatException. Because the size check comes first, the
     * index never passes 2.
     */
    private Color parseColor(String input) throws DataFormatException {
        ArrayList tokens = splitTokens(input,",");
        
        if(tokens.size() != 3) {
            throw new DataFormatException("GUIResourceBuilder: " +
                "Color must contain 3 comma-separated values.");
        }
        int value;
        int[] values = new int[3];
        int i = 0;
        
        for(Iterator iter = tokens.iterator();iter.hasNext();) {
            value = Integer.valueOf((String)iter.next());
            if(value < 0 || value > 255) {
                throw new DataFormatException("GUIResourceBuilder: " +
                    "Color value must be between 0 and 255.");
            }
            values[i] = value;
            i++;
        }
                
        return new Color(values[0],values[1],values[2]);
    }
    /**
     * Same tokenizing as splitInts, with empty fields dropped, but the tokens are kept as
     * untrimmed strings for the caller to convert.
     */
    private ArrayList splitTokens(String input,String delim) {
        StringTokenizer s = new StringTokenizer(input,delim);
        ArrayList result = new ArrayList();
        
        while(s.hasMoreTokens()){
            result.add(s.nextToken());
        }
        
        return result;
    }
    
    /**
     * Linear search using exact, case-sensitive equality. Because equals is called on the array
     * entries, a null s simply returns false.
     */
    private boolean containsString(String s,String[] a) {
        for(int i=0;i<a.length;i++) {
            if(a[i].equals(s))
                return true;
        }
        return false;
    }
    
    
}
