import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 *    This class abstracts settings for the test program. It allows the tester
 *    to define a group of tests that can be/should be run as a group. This
 *    results in a test program that is highly configurable on a test-by-test
 *    basis.
 * <p>
 *    A configuration files is just a hash mash with the information about
 *    the tests defined in the file. The testing program allows the tester
 * to define groups of subjects or topics (e.g. JHOSTState) and later publish them
 * (i.e. invoke the on the proper DB). Thus, for example, the tester may publish
 * all the test cases that have to do with JHOSTState. DBs subscribe to topics,
 * and therefore, in the test program only a few DBs have to be created in order
 * to test a particular topic.
 * <p>
 *    A config file contains the following kind of records:<br>
 *       groupname0  topicname_0  topicname_1 ...
 *       groupname1  topicname_0  topicname_1 ...
 *       topicname_0 par0 par1 par2 ...
 *       topicname_1 par0 par1 par2 ...
 * <p>
 * In the current implementation, groups of topics are represented by buttons
 * on the test window.
 * <p>
 * Example:
 * <br>JHostState SDPServer
 * <br>JHostState startJMCS
 * <br>destination=SDPServer-JHOSTState
 *
 */
class configFile implements ActionListener
{
  /**
   * The test program: starts the system with the working folder as product home, reads the
   * config file named by args[0], registers for each destination it names a sink that prints
   * what it receives, and shows the control panel in a frame.
   */
  public static void main( String[] args )
  {
    String home = new File( "." ).getAbsolutePath();
    new MySystem().InitSystem( home, home, null, null, null, null );

    configFile cfg = new configFile();
    cfg.readConfigFile( args[0] );

    DBM_SINK printer = new DBM_SINK()
    {
      public Object processMessage( DBM msg )
      {
        System.out.println( msg.toString() );
        return null;
      }
    };
    for( Iterator it = cfg.m_subjects.values().iterator(); it.hasNext(); )
    {
      DBM msg = (DBM)it.next();
      for( Iterator dest = msg == null ? null : msg.getDestination(); dest != null && dest.hasNext(); )
        DB.currentDB().register( (String)dest.next(), printer );
    }

    JFrame frame = new JFrame( "configFile" );
    JPanel panel = new JPanel();
    cfg.layoutControlPanel( panel );
    frame.getContentPane().add( panel );
    frame.setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );
    frame.pack();
    frame.setVisible( true );
  }

  /**
   * This function is called whenever one of the buttons in an
   * initialized control panel is pressed.
   * @param e The event object associated with this event.
   */
  public void actionPerformed( ActionEvent e )
  {
    String label = e.getActionCommand();
    // Button labels are the group names, so the label is the map key.
    Object group = m_groups.get(label);

    if( !(group == null) && group instanceof Vector )
    {
      Vector vct = (Vector)group;

      for( int i = 0 ; i < vct.size() ; i++)
      {
        String theTopic = (String)vct.elementAt(i);
        // A topic with no subject section maps to null, and that null is posted as is.
        DBM theMessage = (DBM)m_subjects.get(theTopic);
        // post the message to the current DB
        DB.currentDB().postMessage(theMessage);
      }
    }
  }


  /**
   * This function lays out the control panel with the buttons that
   * will lead to the tests being published.
   * @param buttonPanel The component on which the battons are drawn.
   */
  public void layoutControlPanel( JPanel buttonPanel )
  {
    buttonPanel.removeAll();
    buttonPanel.setLayout(new GridBagLayout());

    // layout the buttons
    for(int i = 0; i < m_groupNames.size(); i++)
    {
      String label = (String)m_groupNames.elementAt(i);
      JButton btn = new JButton(label);
      btn.addActionListener(this);
      GridBagConstraints cn = new GridBagConstraints();
      cn.fill = cn.HORIZONTAL;
      // Two buttons per row, e.g. the sixth button (i = 5) goes to column 1, row 2.
      cn.gridx = i % 2;
      cn.gridy = i / 2;
      cn.insets = new Insets(5, 5, 5, 5);
      buttonPanel.add(btn, cn);
    }
  }


  /**
   *    This function reads a configuration file and initializes the worklist.
   * This is a major function that initializes each test case. Each test case is
   * defined as a DBM message.
   * <p>
   */
  public void readConfigFile( String cfgFileName )
  {
    // The collections are replaced, so reading a second file discards the first one's groups
    // instead of merging.
    m_groupNames = new Vector();
    m_groups = new HashMap();
    m_subjects = new HashMap();

    try(BufferedReader cfgReader = new BufferedReader(new FileReader(cfgFileName)))
    {
      // step thru each line (each line is a test case definition)
      for(String line = cfgReader.readLine(); line != null; line = cfgReader.readLine())
      {
        // only section headers like [name] start a group or subject
        if(line.length() > 0 && line.charAt(0) == '[')
        {
          // Drops the first and last characters, e.g. "[Alpha]" becomes "Alpha".
          String section = line.substring(1, line.length()-1);

          // Classification depends on file order. A subject section must come after some group
          // that lists it; otherwise it is read as a group.
          if(isSubject(section))
            addMessageToSubject(section, cfgReader);
          else
            addSubjectsToGroup(section, cfgReader);
        }
      }
    }
    catch(Exception e)
    {
      // Any read or parse error ends the whole read. Sections loaded before the error stay in
      // place.
      e.printStackTrace();
    }
  }


  /**
   *    This function returns true if target is an existing subject.
   * Otherwise it treats it as a group.
   * @param target What to check for being a group or a subject.
   * @return True iff target is a subject.
   */
  public boolean isSubject( String target )
  {
    // A linear scan over every group's subject list.
    Iterator it = m_groups.values().iterator();

    while(it.hasNext())
    {
      Vector vct = (Vector)it.next();

      if( vct.contains(target) )
        return true;
    }

    return false;
  }


  /**
   *    This function adds a subject to the collection of subjects. The details
   * of the subject are read from the BufferedReader.
   * @param subj The subject to be added.
   * @param cfgReader The bufferred reader that carries the DBM information.
   */
  public void addMessageToSubject( String subj, BufferedReader cfgReader ) throws Exception
  {
    String line;
    DBM mess = null;

    // step thru each line (each line is a message parameter)
    for(line = cfgReader.readLine(); line != null && line.trim().length() > 0; line = cfgReader.readLine())
    {
      // ignore comments
      if( line.charAt(0) == '#')
        continue;

      // this line contains a parameter
      int eqIndex = line.indexOf('=');

      // Lines without '=' or with an empty key are ignored.
      if(eqIndex > 0)
      {
        String pType = line.substring(0, eqIndex);
        String pVal = line.substring(eqIndex + 1);

        // The destination line must come before the other parameters, since they are dropped while
        // mess is null. A subject "SDPServer-JHOSTState" passes "SDPServer" as the second
        // argument.
        if(pType.equals("destination"))
        {
          // something like destType-testType
          String temp = subj;
          int ii = temp.indexOf('-');
          if(ii > 0) temp = temp.substring(0, ii);
          mess = new DBM(pVal, temp);
        }
        else if( mess != null)
        {
          // The value has the form "(type)value", e.g. "(int)42" gives type "int" and value "42".
          // Unknown type names are skipped.
          int indexEnd = pVal.indexOf(')');
          if(indexEnd > 0)
          {
            String paramType = pVal.substring(1, indexEnd);
            pVal = pVal.substring(indexEnd+1);

            if( paramType.equals("int"))
              mess.addParameter(pType, Integer.parseInt(pVal));
            else if( paramType.equals("String"))
              mess.addParameter(pType, pVal);
            else if( paramType.equals("boolean") )
            {
              boolean pB = false;
              // Only the exact lowercase "true" gives true.
              if( pVal.equals("true") ) pB = true;
              mess.addParameter(pType, pB);
            }
            else if( paramType.equals("byte[]") )
              mess.addParameter(pType, pVal.getBytes());
            else if( paramType.equals("int[]") )
            {
              // "(int[])1,2,3" gives {1,2,3}. Empty tokens are skipped, so "1,,2" gives {1,2}.
              // Spaces are not trimmed, so "1, 2" throws.
              StringTokenizer st = new StringTokenizer(pVal, ",");
              int pz[] = new int[st.countTokens()];
              int xx = 0;

              while(st.hasMoreTokens())
              {
                String ts = st.nextToken();
                pz[xx++] = Integer.parseInt(ts);
              }

              mess.addParameter(pType, pz);
            }
          }
        }
      }
    }

    // done with this one
    m_subjects.put(subj, mess);
  }


  /**
   *    This function adds a group to the collection of groups. The details of
   * the group are read from the BufferedReader.
   * @param group The name of the group to be added.
   * @param cfgReader The bufferred reader that carries the group information.
   */
  public void addSubjectsToGroup( String group, BufferedReader cfgReader ) throws IOException
  {
    String line;
    Vector vct = new Vector();
    line = cfgReader.readLine();

    // step thru each line (each line is a subject name)
    while(line != null && line.trim().length() > 0)
    {
      // ignore comments
      if( line.charAt(0) == '#')
      {
        line = cfgReader.readLine();
        continue;
      }

      // this line contains a subject.
      vct.add(line);
      line = cfgReader.readLine();
    }

    // done with this one
    m_groups.put(group, vct);
    // Names are kept in file order for button layout. A repeated group name replaces the map entry
    // but adds the name twice.
    m_groupNames.add(group);
  }

  
  private static void DumpMsg( String msg )
  {
    String col = "[" + "configFile" + "]";
    log.trace(col + " " + msg);
  }


  /* private member variables */
  Vector m_groupNames; // list of group names
  HashMap m_groups;   // map: {grpName->vector of subjects}
  HashMap m_subjects; // map: {subjectName->DBM to be posted when control is clicked}
}
