/**
 * Holds one participant's node and user ids, name, email, visibility and a bit set of roles. Users
 * sort by name with case ignored. Every role change ends in setRoleSet, which stores 0 as attendee
 * and keeps the attendee bit only when no other role is set.
 */
public class WbxUser implements Comparable
{
    public WbxUser( int _node_id, int _user_id, String _name)
    {
        node_id = _node_id;
        user_id = _user_id;
        m_name = _name;
    }
    
    /**
     * A null argument returns 1, so null sorts before this user. Any exception, such as a
     * non-WbxUser argument or a null name, is logged and leaves the result 0, so the two users
     * compare as equal.
     */
    public int compareTo(Object user)
    {
        if( user == null )
            return 1;
        int result = 0;
        try
        {
            result = this.m_name.compareToIgnoreCase(((WbxUser)user).m_name);
        }
        catch(Exception e)
        {
            DumpMsg("XXX Fatal error: " + e.getMessage());
        }
        return result;
    }

    public int roleSet() { return m_roleSet; }
    public boolean isRole( int role_set )
    {
        return ((m_roleSet & role_set) != 0);
    }
    public boolean setRoleSet( int role_set )
    {
        // The change flag compares the requested value, before normalizing, with the stored one.
        // Normalizing then works like this: 0 becomes ATTENDEE_ROLE, and 0x09 is stored as 0x01,
        // host only.
        boolean is_changed = (m_roleSet != role_set);
        m_roleSet = role_set;
        if( m_roleSet == 0 ) // default equal to attendee
            m_roleSet = ATTENDEE_ROLE;
        else
        if( m_roleSet != ATTENDEE_ROLE && ((m_roleSet & ATTENDEE_ROLE) == ATTENDEE_ROLE) )
            m_roleSet = m_roleSet & (~ATTENDEE_ROLE);
        return is_changed;
    }
    public boolean isVisible() { return m_bVisible; }
    public void setVisible( boolean visible ) { m_bVisible = visible; }
    public String name() { return m_name; }
    public void setName( String name ) { m_name = name; }
    public boolean changeRoleBit(int _bit_mask, boolean _set)
    {
        if( ((m_roleSet & _bit_mask) == _bit_mask) && (_set == true) )
            return false;   // already in that position
        if( ((m_roleSet & _bit_mask) == 0) && (_set == false) )
            return false;   // already not in that position
        // An attendee-only set is cleared first so that an added role replaces attendee, e.g. 0x08
        // with HOST_ROLE set gives 0x01. Clearing the last role gives 0, which setRoleSet turns
        // back into ATTENDEE_ROLE.
        if( m_roleSet == ATTENDEE_ROLE )
            m_roleSet = 0;
        if( _set == true )
            setRoleSet(m_roleSet | _bit_mask);
        else 
            setRoleSet(m_roleSet & (~_bit_mask));
        return true;
    }
    public String toString()
    {
        String str = m_name + " node_id = " + node_id + ", user_id = " + user_id + ", role-set = " + roleSet();
        return str;
    }
    public boolean isHost() { return isRole( HOST_ROLE ); }
    public boolean isPresenter() { return isRole( PRESENTER_ROLE ); }
    public boolean isPanelist() { return isRole( PANELIST_ROLE ); }
    public void setHost( boolean _set ) { this.changeRoleBit(HOST_ROLE, _set); }
    public void setPresenter( boolean _set ) { this.changeRoleBit(PRESENTER_ROLE, _set); }
    public void setPanelist( boolean _set ) { this.changeRoleBit(PANELIST_ROLE, _set); }
    public void setEmail( String _email ) { m_email = _email; }
    public String getEmail() { return (m_email != null) ? m_email : ""; }

    private void DumpMsg( String msg )
    {
        String col = "[" + "WbxUser" + "]";
        log.trace(col + " " + msg);
    }
    
    public int node_id;
    public int user_id;
    private String m_name;
    private String m_email;
    private int m_roleSet = ATTENDEE_ROLE; // by default, each user is an attendee
    private boolean m_bVisible = true;  // visible in user list
    
    public static final int HOST_ROLE = 0x01;
    public static final int PRESENTER_ROLE = 0x02;
    public static final int PANELIST_ROLE = 0x04;
    public static final int ATTENDEE_ROLE = 0x08;
}
