/*
 * Wrapping list menu that, on every focus change, animates a shared highlight group (highlight
 * image, arrows, frame), a flare and a thumb set onto the focused item, and drives a
 * PairedItemGroup scroller. The shared nodes are fetched once from the Resource registry in static
 * initializers, so those resources must exist before the class is first used. The five-argument
 * constructor removes and recreates its named Animation resources and arrow layout. animateToItem
 * rebuilds each sub-animation's scripts and actors, then runs them all under one parent animation.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public class ScrollableThumbMenu extends WrapLayout {
	private static final double thumbDegree;
	private static ItemGroup highlightGroup;
	private static DisplayableNode highlightImage;
	private static DisplayableNode rightArrow;
	private static DisplayableNode leftArrow;
	private static DisplayableNode thumbFrame;
	private static DisplayableNode bottomRightArrow;
	static {
		// Read once for all instances; it is in degrees and converted to radians where the thumb
		// position is computed.
		thumbDegree= Environment.getProperties().getDouble("properties.thumb_degree");
		highlightGroup = (ItemGroup)Resource.getResource("grpHighlight");
		// Children are taken by position, so the group's child order must be highlight image,
		// right arrow, left arrow, frame, bottom-right arrow.
		highlightImage=(DisplayableNode) highlightGroup.getChild(0);
		rightArrow=(DisplayableNode) highlightGroup.getChild(1);
		leftArrow=(DisplayableNode) highlightGroup.getChild(2);
		thumbFrame=(DisplayableNode) highlightGroup.getChild(3);
		bottomRightArrow=(DisplayableNode) highlightGroup.getChild(4);
	}
	private GroupMenu thumbMenu;
	private ItemGroup thumbSet;
	private Animation highlightAnim;
	private Animation rightArrowAnim;
	private Animation bottomRightAnim;
	private Animation thumbAnim;
	private Animation highlightScaleAnim;
	private Animation highlightMoveAnim;
	private Animation flareAnim,alphaAnim;
	private static DisplayableNode flare;
	static{
		flare=(DisplayableNode) Resource.getResource("itmFlare");
	}	
	private Animation leftArrowAnim;
	private boolean fadeEnabled = false;

	public ScrollableThumbMenu(String name, ItemGroup root,
			int maxColumnCount, int maxRowCount, boolean allowForwardMoves, ArrayList enabledRowChangeTones)
	{
		super(name, root, maxColumnCount, maxRowCount, allowForwardMoves, enabledRowChangeTones);
	}

	public ScrollableThumbMenu(String name, ItemGroup root,
			int vizible, boolean allowForwardMoves, ArrayList enabledRowChangeTones)
	{
		super(name, root, Environment.getProperties().getDouble("properties.scroller.max-height"), vizible, allowForwardMoves, enabledRowChangeTones);
		thumbMenu = (GroupMenu)Resource.getResource("ThumbMenu");
		thumbSet =(ItemGroup)Resource.getResource("ThumbMenuGrpThumbSet");
		bottomRightArrow.alignTo(highlightImage);
		thumbFrame.alignTo(highlightImage);
		thumbSet.refresh();
		flare.refresh();
		rightArrow.setPivot(0.5f, rightArrow.getPivotY());
		leftArrow.setPivot(0.5f, leftArrow.getPivotY());
		initAnimations(name);
		// Any resource already registered under this id is removed first, so a menu rebuilt with
		// the same name starts from a new arrow layout.
		Resource.removeResource(name+"Arrows");
		MarginLayout marginLayout = new MarginLayout(name + "Arrows", root,
				(DisplayableNode)Resource.getResource("upArrow"), (DisplayableNode)Resource.getResource("downArrow"));
		addComponent(marginLayout);
		this.rootGroup.setVisibleAndRepaint(false);
	}
	private void initAnimations(String name) {
		// Puts the highlight and the frame back at fixed starting points before the animations are
		// recreated.
		highlightImage.setLocation(0,2);
		thumbFrame.setLocation(0,0);
		// Each old animation resource under this menu's name is dropped before its replacement is
		// built under the same id.
		Resource.removeResource(name+"animHighlight");
		Resource.removeResource(name+"animCBScale");
		Resource.removeResource(name+"animRA");
		Resource.removeResource(name+"animLA");
		Resource.removeResource(name+"animThumb");
		Resource.removeResource(name+"animHLMove");
		Resource.removeResource(name+"animFlareMove");
		Resource.removeResource(name+"animBRMove");
		Resource.removeResource(name+"animAlpha");
		highlightAnim = new Animation(name+"animHighlight");
		highlightScaleAnim=new Animation(name+"animCBScale");
		rightArrowAnim=new Animation(name+"animRA");
		leftArrowAnim=new Animation(name+"animLA");
		thumbAnim=new Animation(name+"animThumb");
		highlightMoveAnim=new Animation(name+"animHLMove");
		flareAnim=new Animation(name+"animFlareMove");
		bottomRightAnim=new Animation(name+"animBRMove");
    
		alphaAnim=new Animation(name+"animAlpha");
		refresh();
	}
	public void onItemFocused(Positionable item) {
		animateToItem((MenuItem)item, true);
	}

	public void onItemBlurred(Positionable item) {
		// Blurred and newly added items sit at half alpha; only animateAlpha fades the focused
		// item up to 1 over 150.
		item.setAlphaAndRepaint(.5f);	
	}
	public void selectIndex(int idx)
	{
		onItemFocused(getItem(idx));
	}
	protected void onItemRemoved(Positionable item) {
	}
	public void onItemAdded(Positionable item) {
		item.setAlpha(0.5f);

		highlightGroup.setVisible(false);
	}

	public void onItemMoved(int oldIdx, int newIdx) {
		Positionable oldItem = getItem(oldIdx);
		Positionable newItem = getItem(newIdx);
		// isMoveAllowed is true only when the new index lies outside the visible window [offset,
		// offset + rowCount), so only then does the list scroll. With offset 2 and rowCount 4,
		// index 5 just moves focus, while index 6 scrolls.
		if(isMoveAllowed(newIdx, direction)){
			rootGroup.resetBoth();
			
			onItemBlurred(oldItem);

			highlightGroup.setVisible(false);

			// A direction value of 1 scrolls backward; any other value scrolls forward.
			if (direction == 1)
				onMoveBackward(oldIdx, newIdx);
			else
				onMoveForward(oldIdx, newIdx);		
			
			onItemStateChanged(newIdx, computeGlobalBounds());
			// After a scroll the highlight is moved with animate false, so the parent animation is
			// asked to stop before it runs.
			animateToItem((MenuItem)newItem,false);
		}else{
			onItemBlurred(oldItem);
			onItemFocused(newItem);
		}
			
	}
	
	public void animateToItem(MenuItem item, boolean animate)
	{
		double highlightW,minX,maxX;
		// minX holds the item's layout height and maxX its global top; the highlight is scaled to
		// the height plus 4 (40 gives 44) and moved to the top.
		minX=item.getLayoutHeight();
		maxX=item.getGlobalTop();
      
		
		highlightW=minX+4;
		highlightGroup.setVisibleAndRepaint(true);
		leftArrow.setVisibleAndRepaint(fadeEnabled);
		animateHighlight(highlightW);
    
		animateHighlightMove(maxX);
		animateFlare(item);
		animateBottomRight(item);
		animateRightArrow(item);
		animateLeftArrow(item);
		animateThumb(item);
		animateAlpha((MenuItem)item);
    
		// Each call stops the parent and clears its scripts and actors before the eight
		// sub-animations built above are added again.
		highlightAnim.stopAndWait(false);
		highlightAnim.clearScripts();
		highlightAnim.removeAllActors();
		highlightAnim.addSubAnimation(highlightScaleAnim);
		highlightAnim.addSubAnimation(highlightMoveAnim);
		highlightAnim.addSubAnimation(flareAnim);
		highlightAnim.addSubAnimation(bottomRightAnim);
		highlightAnim.addSubAnimation(rightArrowAnim);
		highlightAnim.addSubAnimation(leftArrowAnim);
		highlightAnim.addSubAnimation(thumbAnim);
		highlightAnim.addSubAnimation(alphaAnim);
		if(!animate)
			highlightAnim.requestStop();
		highlightAnim.run();
	}
	private void animateAlpha(MenuItem item){
		alphaAnim.stopAndWait(false);
		alphaAnim.clearScripts();
		alphaAnim.removeAllActors();
		alphaAnim.addScript(new OpacityScript(1,150));
		alphaAnim.addActor(item);

	}
	
	private void animateThumb(MenuItem menuItem) {
		double xPos, yPos;
		double minX= menuItem.getLayoutHeight();
		double maxX= menuItem.getGlobalTop();
		thumbAnim.stopAndWait(false);
		thumbAnim.clearScripts();
		thumbAnim.removeAllActors();
		if(!thumbSet.isVisible())
		{
			thumbSet.setAlpha(0);
			thumbSet.setVisibleAndRepaint(true);
			thumbSet.refresh();
		}
		thumbAnim.addActor(thumbSet);
		// Centres the thumb set on the item: top 200, item height 40 and thumb height 100 give 200
		// + 20 - 50 = 170. yPos then follows the slant, so with thumbDegree 45 the tangent is 1
		// and xPos 170 gives 597 - 102 = 495.
		xPos=maxX+minX/2-(double)thumbSet.getLayoutBounds().height/2;
		// place the thumb set on a line slanted by thumbDegree
		yPos=597-(xPos-68)*Math.tan(thumbDegree*(Math.PI/180));
		// The thumb set fades in for an active item and fades out for any other.
		if (menuItem.isActive())
			thumbAnim.addScript(new OpacityScript(1,150));
		else
			thumbAnim.addScript(new OpacityScript(0,150));
		// yPos is passed as the horizontal target and xPos as the vertical target of this absolute
		// move.
		thumbAnim.addScript(new MoveEffect((int)yPos,(int)xPos,150));
		thumbMenu.setItem(menuItem);
	}

	public void animateRightArrow(MenuItem menuItem) {
		rightArrowAnim.clearScripts();
		rightArrowAnim.removeAllActors();
		rightArrowAnim.stopAndWait(false);  
		rightArrowAnim.addActor(rightArrow);
		if(menuItem.isPending())
			rightArrowAnim.addScript(new OpacityScript(1,150));
		else
			rightArrowAnim.addScript(new OpacityScript(0,150));
		// The arrow keeps its x and moves to the item's vertical centre: top 200 and height 40
		// give 220. The constructor set its pivot x to 0.5.
		rightArrowAnim.addScript(new MoveEffect((int)rightArrow.getX(),
		(int)((menuItem.getGlobalTop()+menuItem.getLayoutHeight()/2)),150));

	}

	private void animateLeftArrow(MenuItem menuItem) {
		leftArrowAnim.clearScripts();
		leftArrowAnim.removeAllActors();
		leftArrowAnim.stopAndWait(false);
		leftArrowAnim.addActor(leftArrow);
		leftArrowAnim.addScript(new MoveEffect((int)leftArrow.getX(),
		(int)((menuItem.getGlobalTop()+menuItem.getLayoutHeight()/2)),150));

	}

	private void animateFlare(Positionable menuItem) {
		flare.setVisibleAndRepaint(true);
		flareAnim.clearScripts();
		flareAnim.removeAllActors();
		flareAnim.stopAndWait(false);
		flareAnim.addActor(flare);
		// The flare moves to 110 left of and 80 above the item's global top-left corner.
		flareAnim.addScript(new MoveEffect((int)menuItem.getGlobalLeft()-110,(int)menuItem.getGlobalTop()-80,150));
	}
	private void animateBottomRight(Positionable menuItem) {
		bottomRightAnim.clearScripts();
		bottomRightAnim.removeAllActors();
		bottomRightAnim.stopAndWait(false);
		bottomRightAnim.addActor(bottomRightArrow);
		// Moves to x 0, 3 pixels below the item's bottom edge: top 200 and height 40 give 243.
		bottomRightAnim.addScript(new MoveEffect((int)(0),(int)(menuItem.getGlobalTop()+menuItem.getLayoutHeight()+3),150));
	}

	private void animateHighlight(double highlightW)
	{
		highlightScaleAnim.clearScripts();
		highlightScaleAnim.removeAllActors();
		highlightScaleAnim.stopAndWait(false);
		ScaleTransition scale=new ScaleTransition(highlightW,150,Transitions.DEFAULT);
		scale.setAxis(2);
		highlightScaleAnim.addScript(scale);
		highlightScaleAnim.addActor(highlightImage);
	}

	private void animateHighlightMove(double minX)
	{

		highlightMoveAnim.clearScripts();
		highlightMoveAnim.removeAllActors();
		highlightMoveAnim.stopAndWait(false);
		highlightMoveAnim.addActor(thumbFrame);
		highlightMoveAnim.addActor(highlightImage);
		// The frame and the highlight image move together, to the group's left edge and the item's
		// top.
		highlightMoveAnim.addScript(new MoveEffect((int)highlightGroup.getGlobalLeft(),(int)minX,150));


	}
	public void removeItemsWithId(Integer areaId)
	{
		ArrayList items = this.getItems();
		for (Iterator iter = items.iterator(); iter.hasNext();)
		{
			MenuItem item = (MenuItem) iter.next();
			if (item.getCount().equals(areaId))
			{
				removeChild(item);
			}
		}
	}
	public synchronized void removeChild(Positionable child)
	{
		// Removing the only item clears selectedItem instead of resizing. rowCount is then clamped
		// to the remaining count, so 3 items with rowCount 5 leave rowCount 3.
		if (contents.size() == 1)
		{
			contents.remove(child);
			selectedItem = null;
		} else
		{
			contents.remove(child);
			resize(contents.size());
		}
		if (contents.size() < rowCount)
			rowCount = contents.size();
		
	}
	public void decrementCurrent()
	{
		// Shrinks the selected item's size by one, then refocuses at its index.
		selectedItem.setSize(selectedItem.getSize() - 1);
		selectIndex(selectedItem.getIndex());
	}

	protected boolean isMoveAllowed(int curIdx, int direction) {
		if (curIdx >= offset && curIdx < offset + rowCount)
			return false;
		return true;
	}

	protected void onItemStateChanged(int newIdx,
			DoubleRectangle rect) {
		if (rootGroup == null)
			return;

		// When every item fits in one window the scroller shows both ends. Otherwise it is sized
		// to rect and shows the first end at offset 0, the second once the window reaches the
		// next-to-last item, and neither in between: 10 items and rowCount 4 give first at offset
		// 0, second at offset 5 (5 + 4 >= 9), and none at offset 3.
		if (getItemCount() <= rowCount)
			rootGroup.resetBoth();
		else {
			rootGroup.setBounds(rect);

			if (offset == 0)
				rootGroup.focusFirst();
			else if (offset + rowCount >= getItemCount() - 1)
				rootGroup.focusSecond();
			else
				rootGroup.unfocusAll();
		}

	}

	public void scrollForward()
	{
			onItemStateChanged(getSelectedIndex(), computeGlobalBounds());
	}
	
	public void showFlare()
	{
		flare.setVisibleAndRepaint(true);
	}
	public void hideFlare()
	{
		flare.setVisible(false);
	}

	public void setFadeEnabled(boolean fadeEnabled) {
		this.fadeEnabled = fadeEnabled;
	}
	public int getItemCount()
	{
		// The count comes from the selected item's size, so it is 0 while nothing is selected.
		if ( selectedItem == null)
			return 0;
		return selectedItem.getSize();
	}

	public void hideHighlight() {
		highlightGroup.setVisible(false);
	}

	public void reload()
	{
		super.reload();
		// Recomputes the scroller's ends and bounds for the reloaded contents.
		onItemStateChanged(getSelectedIndex(), computeGlobalBounds());
	}
	public PairedItemGroup getScroller() {
		return rootGroup;
	}
	public int getOffset()
	{
		return offset;
	}
	public void scrollTo(int currentMenuItem,int oldOffset)
	{
		// Always scrolls through the backward path, whatever the direction between the two values.
		onMoveBackward(currentMenuItem,oldOffset);
	}
	public void scrollToCurrent()
	{
		// With no items there is no current item to dim, so nothing is done.
		if( getItemCount() != 0)
			onItemBlurred(getCurrentItem());
	}
}
