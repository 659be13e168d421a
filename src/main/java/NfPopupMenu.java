/*
 * Popup menu whose own menu and every item added through addMenuItem report themselves as not
 * focus traversable, so keyboard focus traversal skips them. Each item is built from an Action and
 * keeps a reference to its menu.
 */
import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

class NfPopupMenu extends JPopupMenu {

	public NfPopupMenu() {
		super();
	}
	
	public boolean isFocusTraversable() { return false; } 
	
	public void addMenuItem(Action action)
	{
		add(new NfMenuItem(this,action));
	}
	
	static class NfMenuItem extends JMenuItem
	{
		private final NfPopupMenu owner;
		
		public NfMenuItem(NfPopupMenu owner, Action action)
		{
			super(action);
			
			this.owner = owner;
		}
		
		public boolean isFocusTraversable() { return false; }
	}

}
