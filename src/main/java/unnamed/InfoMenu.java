/*
 * Drives a scrollable information panel loaded from MENU/<name>.xml, whose resources are looked up
 * with the menu name as prefix. Opening starts the registered Playables, derives a scroll step
 * from the first text-area child and a step count from the content height, and resets the position
 * to the top. show scrolls up one step and hide scrolls down one, each closing the panel when
 * already at its end; activate, deactivate and select close it at once. Closing stops the
 * Playables and activates the MenuBar menu.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class InfoMenu extends Menu {

    protected Animation openAnim;
	protected Animation closeAnim;
	protected ItemGroup rootGroup;
	
	private ArrayList listeners = new ArrayList();
	
	private MarginLayout arrows;	

	/**
	 * Scroll position in steps, kept between 0 and maxSteps by show and hide.
	 */
	private int offset;
	private DisplayableNode scrollItem;
	private double itemStep;
	private int maxSteps;
        
	public InfoMenu(String name) {
        super(name);
                
        String path = Environment.getJarRoot() + File.separator + "MENU" + File.separator + 
                  name + ".xml";
                
        GuiResourceBuilder guiBuilder = GuiResourceBuilder.getInstance();
        guiBuilder.buildWithPrefix(path, name);
        
    	openAnim =(Animation)Resource.getResource(name + "animOpen");
    	closeAnim =(Animation)Resource.getResource(name + "animClose");
    	rootGroup =(ItemGroup)Resource.getResource(name + "grpRoot");
    	
    	arrows = new MarginLayout(name + "arrows", rootGroup, 
        	(DisplayableNode)Resource.getResource(name + "upArrow"),
        	(DisplayableNode)Resource.getResource(name + "downArrow"));
    }

    protected void onActivate(int param) {}
    
    protected void onClose(int param) {
        closeAnim.run();
        rootGroup.setVisible(false);
        notifyItemsHidden();
    }
    
    private void notifyItemsHidden() {
        Iterator it = listeners.iterator();
        while(it.hasNext()) {
            Playable p = (Playable)it.next();
            p.stop();
        }
        Menu.getMenuResource("MenuBar").activate(0);
    }

    protected void onOpen(int param) {
        notifyItemsShown();
                
        TextBlock rtdInfo = (TextBlock)Resource.getResource(getResourceId() +"RtdInfo");
    
        this.scrollItem = (DisplayableNode)Resource.getResource(getResourceId() +"ItemInfo");    

        ItemGroup TextZone = (ItemGroup)Resource.getResource(getResourceId() + "TextArea");
        itemStep = ((DisplayableNode)TextZone.getChild(0)).getDisplayable().computeBounds().height;
        
        double lastItem = this.scrollItem.getLayoutHeight();
        // The cast truncates: content 500 high with 120-high steps gives 4.16, so 4 steps; content
        // shorter than one step gives 0 and no scrolling.
        maxSteps = (int)(lastItem/itemStep);
	
        if(maxSteps > 0) {
            arrows.focusFirst();
        } else {
            arrows.resetBoth();
        }
        
        offset = 0;
        rootGroup.setVisible(true);
        rootGroup.setAlpha(0);
        updateScroll();
        openAnim.run();
        activate(param);
    }   
    
    private void notifyItemsShown() {
        Iterator it = listeners.iterator();
        while(it.hasNext()) {
            Playable p = (Playable)it.next();
            p.start();
        }
    }   
        
    public void show() {	
        // At the top a further step up closes the panel.
        if(offset == 0) {
            close(0);
        } else {
            offset--;
            updateScroll();
        }
    }
    
    private void updateScroll() {
        if (isActive()) {
            closeAnim.run();
        }
        // Each step moves the content up by itemStep: offset 2 with a step of 120 places it at y
        // -240.
        scrollItem.setLocationAndRepaint(scrollItem.getX(), -itemStep * offset);
        if(offset > 0 && offset < maxSteps){
            arrows.unfocusAll();
        } else {
            // At either end one arrow is focused; with maxSteps 0 both branches run, so
            // focusSecond is the last applied.
            if(offset == 0){
                arrows.focusFirst();
            }
            if(offset == maxSteps){
                arrows.focusSecond();            
            }           
        }
                
        openAnim.run();
    }
        
    public void hide() {
        if(offset == maxSteps) {
            close(0);
        } else {
            offset++;
            updateScroll();      
        }
    }
    
    public void activate() {
        close(0);
    }
    
    public void deactivate(){
        close(0);
    }
    
    public void select(){
        close(0);    	
    }
    
    public void addItem(Playable p) {
        // Duplicates are ignored, so a Playable is started and stopped only once per open and
        // close.
        if(!listeners.contains(p)) {
            listeners.add(p);
        }
    }
    
    public void removeItem(Playable p) {
        if(listeners.contains(p)) {
            listeners.remove(p);
        }
    }
}
