/**
 * For grouping user by context. Every instance is
 * a bit-field combination of multiple roles.
 */
public class WbxGroup
{
    public static final int GROUP_HOST_ROLE = 0x1; // host form role
    public static final int GROUP_PRESENTER_ROLE = 0x2;
    public static final int GROUP_PANELIST_ROLE = 0x4;
    public static final int GROUP_ATTENDEE_ROLE = 0x8;

    // user's role must be in this group
    public static final int GROUP_ALL_USERS = 0xF;
    public static final int GROUP_HOST_PRESENTER = GROUP_HOST_ROLE | GROUP_PRESENTER_ROLE;
    public static final int GROUP_HOST_PRESENTER_PANELIST = GROUP_HOST_PRESENTER | GROUP_PANELIST_ROLE;

    private int m_id;
    private int m_allRoleSet;
    private String m_title;
    private boolean m_bVisible = true;  // all user group by default
    private boolean m_bTitleEnabled = true;
    private int m_visibleRoleSet; // rolse set of all visible members

    public WbxGroup( int id, int allRoleSet, String title)
    {
        m_id = id;
        m_allRoleSet = allRoleSet;
        m_title = title;
        m_bVisible = true;
        m_bTitleEnabled = true;
        setMemberVisible(false); // none is visible by default
    }

	public int ID()
    {
        return m_id;
    }
    
    public int allRoleSet()
    {
        return m_allRoleSet;
    }

	/**
	 * Set title.
	 */
	public void setTitle(String title)
	{
		m_title = title;
	}

    public boolean isMember( WbxUser user)
    {
        return (0 != (m_allRoleSet & user.roleSet()));
    }

	public String getTitle()
    {
        return m_title;
    }

    public void setVisible(boolean bVisible)
    {
        m_bVisible = bVisible;
    }

	public void setTitleEnabled(boolean bEnabled)
	{
		m_bTitleEnabled = bEnabled;
	}

    public boolean isVisible()
    {
        return m_bVisible;
    }    
    
    public boolean isTitleVisible()
    {
        return m_bTitleEnabled;
    }
    
    public boolean isMemberVisible()
    {
        return (m_visibleRoleSet != 0);
    }
    
    public boolean onePersonGroup()
    {
        return ((m_allRoleSet == GROUP_HOST_ROLE)
                 || (m_allRoleSet == WbxGroup.GROUP_PRESENTER_ROLE));
    }

    @Override
    public String toString()
    {
        return ("WbxGroup: " + m_title + ", id=" + m_id);
    }

    /**
     * set member visible flag in group
     *
     * @param visible
     */
    public void setMemberVisible( boolean visible)
    {
        if (visible)
        {
            m_visibleRoleSet = allRoleSet();
        }
        else
        {
            m_visibleRoleSet = 0;
        }
    }

    private void DumpMsg(String msg)
    {
        log.trace("[WbxGroup] " + msg);
    }
}
