/**
 * Interface for items in the combo box.
 */
public interface WbxCbxItem
{
    /**
     * Is the item enabled?
     */
    public boolean isEnabled();
    
    /**
     * Should the item text be bold?
     */
    public boolean isBoldFont();

    /**
     * Is the item a separator?
     */
    public boolean isSeparator();

    /**
     * Can the item be selected?
     */
    public boolean canSelected();

    public String toString();
}
