package com.google.android.apps.iosched.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dialog.aptv.R;
import com.symetia.listeners.TabItemListener;

/**
 * A horizontally-scrolling tab list that can be paired with a Workspace
 * view that these tabs navigate between. It takes care of setting selected tab
 * states, deselecting the previous tab, and scrolling the selected tab to the
 * center.
 */
public class TabRow extends HorizontalScrollView implements View.OnClickListener {
    /**
     * This is the scroll view's only child. A tab's index is its child position here.
     */
    private final LinearLayout tabContainer;
    /**
     * Index to focus at the next layout, or -1 for none. It starts at 0 so the first layout
     * selects the first tab.
     */
    private int pendingTab = 0;
    /**
     * True from construction or addTab until the next layout. While it is set, child bounds may be
     * stale, so focusTab also schedules a refocus.
     */
    private boolean tabsChanged=true;
	private TabItemListener listener = null;
	private Workspace workspace = null;
    
    public TabRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabContainer = new LinearLayout(context);
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(tabContainer, p);
        setHorizontalScrollBarEnabled(false);
        // Stretches the container to the full width when the tabs are narrower than the view.
        setFillViewport(true);
    }
    public void setTabItemListener(TabItemListener listener){
    	this.listener = listener;
    }
    public void setWorkspace(Workspace workspace){
    	this.workspace = workspace;
    }
    /**
     * Add a tab to the tab row with the label from the given string resource.
     */
    
    public void addTab(int labelResource) {
        addTab(getContext().getString(labelResource));
    }

    /**
     * Add a tab to the tab row with the given label; clicking it selects the tab.
     */
    public void addTab(String label) {
        
        // Inflate the tab view
        LayoutInflater.from(getContext()).inflate(R.layout.tab, tabContainer, true);
        // Inflating with attach true adds the tab last, so it is read back as the final child. The
        // layout root must be a LinearLayout.
        LinearLayout tab = (LinearLayout)tabContainer.getChildAt(tabContainer.getChildCount() - 1);
        TextView tv = (TextView) tab.findViewById(R.id.title);
        tv.setText(label);
        tab.setOnClickListener(this);
        
        tabsChanged = true;
    }
    
    /**
     * Clears every tab's selected state without scrolling.
     */
    public void disableFocus(){
    	int childCount= tabContainer.getChildCount();
    	for (int i=0; i<childCount; i++){
    		tabContainer.getChildAt(i).setSelected(false);
    		
    		
    	}
    }

    /**
     * Select the tab at the given index and scroll the container if necessary
     * so the tab is centered.
     */
    public void focusTab(int index, boolean animate) {
        // Tabs changed since the last layout: remember the index so onLayout focuses it again
        if (tabsChanged) {
            pendingTab = index;
        }
    	int tabCount = tabContainer.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            View child = tabContainer.getChildAt(i);
            boolean isSelected = (i == index);
            child.setSelected(isSelected);
        }
        // An out-of-range index deselects every tab and leaves the scroll position unchanged.
        final View selectedChild = tabContainer.getChildAt(index);
        if (selectedChild != null) {
            // Centres the tab. For left 300, right 500 and width 400, (500+300-400)/2 = 200.
            // HorizontalScrollView clamps the result to its scroll range.
            final int scrollPos = (selectedChild.getRight() + selectedChild.getLeft() - getWidth()) / 2;
            if (animate) {
                smoothScrollTo(scrollPos, 0);
            } else {
                scrollTo(scrollPos, 0);
            }
        }
    }
    
    public View getTabAt(int index)
    {
    	// Child 0 is always tabContainer.
    	return ((LinearLayout)getChildAt(0)).getChildAt(index);
    }
    
    public int getTabCount()
    {
    	LinearLayout layoutTab = (LinearLayout)getChildAt(0);
    	return layoutTab.getChildCount();
    	
    }

    public void onClick(View view) {
        // Only tabs register this listener, so the index is the tab's position.
        final int index = tabContainer.indexOfChild(view);
        if(listener!=null)
        listener.OnItemClicked(index);
        if(workspace!=null)
        workspace.setCurrentScreen(index);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        tabsChanged = false;
        if (pendingTab >= 0) {
            final int index = pendingTab;
            // Cleared before focusTab so the pending focus runs once. tabsChanged is already
            // false, so it is not rescheduled.
            pendingTab = -1;
            focusTab(index, true);
        }
    }

	/**
	 * Removes every tab view. Later addTab calls start again at index 0.
	 */
	public void removeAllTabs() {
		((LinearLayout)getChildAt(0)).removeAllViews();
		
	}
}
