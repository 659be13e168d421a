/**
 * Groups a file name, an int handle, a name array and an int message-processing value into fields
 * set only by its constructor.
 */
class nativelibEntry {
        public nativelibEntry(String filename, int handle,
                  String[] name, int pm) {
                m_filename = filename;
                m_handle = handle;
                m_name = name;
                m_processMessageMethod = pm;
        }


        String m_filename;
        int m_handle;
        String[] m_name;
        int m_processMessageMethod;
}
