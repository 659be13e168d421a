/*
 * Tests the user records: the ordering of download positions, WbxUser role bits and names, group
 * membership, session type names, and copying of CArmApeRecord.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.*;

class UsersTest
{
	/**
	 * The page number is narrowed to a short to fit the wPageNo field.
	 */
	static DownloadInfo info( int doc, int page, int rate )
	{
		DownloadInfo i = new DownloadInfo();
		i.dwDocID = doc; i.wPageNo = (short) page; i.dwDownloadRate = rate;
		return i;
	}

	@Test void compareDownloadInfoOrder()
	{
		UserNameID u = new UserNameID( 1, "u", 0 );
		u.m_downInfo = info( 5, 2, 100 );
		// The document id decides first and the page second, each giving ±1; the sign is negative
		// when the argument is further along.
		assertEquals( -1, u.CompareDownloadInfo( info( 6, 0, 0 ) ) );
		assertEquals( 1, u.CompareDownloadInfo( info( 4, 9, 0 ) ) );
		assertEquals( -1, u.CompareDownloadInfo( info( 5, 3, 0 ) ) );
		assertEquals( 1, u.CompareDownloadInfo( info( 5, 1, 0 ) ) );
		// On the same page the rates decide, giving ±2: 150 against 100 gives -2.
		assertEquals( -2, u.CompareDownloadInfo( info( 5, 2, 150 ) ) );
		assertEquals( 2, u.CompareDownloadInfo( info( 5, 2, 50 ) ) );
		assertEquals( 0, u.CompareDownloadInfo( info( 5, 2, 100 ) ) );
		assertEquals( 0, u.CompareDownloadInfo( null ) );
		u.isPresenter = true;
		// Once the user is presenter, the result is 0 even though the rates differ.
		assertEquals( 0, u.CompareDownloadInfo( info( 5, 2, 150 ) ) );
	}

	@Test void wbxUserRolesAndGroups()
	{
		WbxUser u = new WbxUser( 1, 2, "bob" );
		// An empty role set reads back as the attendee role.
		assertTrue( u.setRoleSet( 0 ) );
		assertEquals( WbxUser.ATTENDEE_ROLE, u.roleSet() );
		u.setHost( true );
		// Becoming host replaces the attendee bit rather than adding to it.
		assertEquals( WbxUser.HOST_ROLE, u.roleSet() );
		// Setting a bit that is already set reports false.
		assertFalse( u.changeRoleBit( WbxUser.HOST_ROLE, true ) );
		u.setPresenter( true );
		assertTrue( u.isHost() && u.isPresenter() && !u.isPanelist() );
		// Attendee together with panelist keeps only panelist.
		u.setRoleSet( WbxUser.PANELIST_ROLE | WbxUser.ATTENDEE_ROLE );
		assertEquals( WbxUser.PANELIST_ROLE, u.roleSet() );
		// Clearing the last role falls back to attendee.
		assertTrue( u.changeRoleBit( WbxUser.PANELIST_ROLE, false ) );
		assertEquals( WbxUser.ATTENDEE_ROLE, u.roleSet() );
		// Names compare without regard to case, and any user sorts after null.
		assertTrue( u.compareTo( new WbxUser( 0, 0, "ALICE" ) ) > 0 );
		assertEquals( 0, u.compareTo( new WbxUser( 0, 0, "BOB" ) ) );
		assertEquals( 1, u.compareTo( null ) );

		WbxGroup hosts = new WbxGroup( 1, WbxGroup.GROUP_HOST_PRESENTER, "Hosts" );
		// The host-presenter group admits u only after it is made presenter again.
		assertFalse( hosts.isMember( u ) );
		u.setPresenter( true );
		assertTrue( hosts.isMember( u ) );
		// The instance initializer clears the roles at construction, and the all-users group still
		// admits the user.
		assertTrue( new WbxGroup( 2, WbxGroup.GROUP_ALL_USERS, "All" ).isMember( new WbxUser( 0, 0, "x" ) { { setRoleSet( 0 ); } } ) );
	}

	@Test void sessionTypeNamesAndRecordCopies()
	{
		CAtSession s = new CAtSession( CAtSession.APPSVR_SESSIONTYPE_CHAT );
		assertEquals( "Chat", s.GetSessionTypeName( CAtSession.APPSVR_SESSIONTYPE_CHAT ) );
		// Type 15 maps to "Audio"; type 0 and NBR2 have no name.
		assertEquals( "Audio", s.GetSessionTypeName( 15 ) );
		assertNull( s.GetSessionTypeName( 0 ) );
		assertNull( s.GetSessionTypeName( CAtSession.APPSVR_SESSIONTYPE_NBR2 ) );

		byte[] info = { 1, 2, 3 };
		CArmApeRecord r = new CArmApeRecord(), copy = new CArmApeRecord();
		r.setValue( 7, 8, info, 3 );
		copy.copyFrom( r );
		// Changing the caller's array after setValue leaves the copy with 1, 2, 3, and its array
		// is a different object from r's.
		info[0] = 9;
		assertEquals( 7, copy.getNodeId() );
		assertEquals( 8, copy.getUserId() );
		assertArrayEquals( new byte[] { 1, 2, 3 }, copy.getApeInfo() );
		assertNotSame( r.getApeInfo(), copy.getApeInfo() );
		// A null info with length 0 copies over as null.
		r.setValue( 1, 1, null, 0 );
		copy.copyFrom( r );
		assertNull( copy.getApeInfo() );
	}
}
