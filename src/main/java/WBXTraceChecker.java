/*
 * Keeps only the newest files in one directory whose names carry a prefix, a date pattern and a
 * suffix, and deletes the rest. reserveLatestFile lists the directory and asks getFileCreatedDate
 * to parse a Date out of each matching name. It collects the matches in a TreeMap keyed by that
 * date, then deletes from the oldest end until reserve files remain. One SimpleDateFormat built
 * from the template is shared by every parse. main and makeRandomFile create a matching file in
 * /tmp and run the cleanup once.
 */
import java.io.File;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.TreeMap;

/*
* a checker for various transient log files.
*/
class WBXTraceChecker {
    private String pathName;
    private String prefix;
    private String suffix;
    private String template;
    private int reserve;
    private SimpleDateFormat format;

    private WBXTraceChecker() {}

    public WBXTraceChecker(String pathName, String prefix, String suffix, String template, int reserve) {
        this.pathName = pathName;
        this.prefix = prefix;
        this.suffix = suffix;
        this.template = template;
        this.reserve = reserve;
        this.format = new SimpleDateFormat(this.template);
    }

    public static void checkFile(String fileName) {
    }

    public void reserveLatestFile() {
        try {
            if (this.pathName == null) {
                return;
            }
            File directory = new File(this.pathName);
            if (directory == null) {
                return;
            }

            // get children under the root directory.
            String[] children = directory.list();
            // Scanning starts only when the directory has more entries than reserve, and this
            // counts every entry, matching or not.
            if (children != null && children.length > this.reserve) {
                String fileName = null;
                // Keyed by the parsed Date, so values iterate oldest first; when two names yield
                // the same date, the later-listed path replaces the earlier one, which is then
                // never deleted.
                TreeMap fileNames = new TreeMap();
                String parentPath = (new StringBuffer()).append(this.pathName).append(File.separatorChar).toString();
                for (int i = 0; i < children.length; i++) {
                    // filter out the files that match the template.
                    Date date = this.getFileCreatedDate(children[i]);
                    if (date != null) {
                        // put these wbxtra file into the sorted treemap.
                        fileName = (new StringBuffer()).append(parentPath).append(children[i]).toString();
                        fileNames.put(date, fileName);
                    }
                }

                // delete the oldest files, keeping the latest ones.
                int surplus = fileNames.size() - this.reserve;
                Iterator iterator = fileNames.values().iterator();
                while (surplus-- > 0 && iterator.hasNext()) {
                    fileName = (String)iterator.next();
                    // The result of delete is ignored, so a file that cannot be removed still
                    // counts toward surplus.
                    new File(fileName).delete();
                }
                fileName = null;
                fileNames = null;
                parentPath = null;
                iterator = null;
            }
        } catch (Throwable t) {
           	// Any failure, including a SecurityException while listing or deleting, is printed and
           	// swallowed, leaving the remaining files in place.
           	System.err.println("Failed to reserve the latest files.");
           	t.printStackTrace();
        }
    }

    /**
     * Compares the lowercased tail of name with suffix character by character, so only lower-case
     * suffixes can match; 'a.WBT' matches '.wbt'.
     */
    private boolean isWBXTraceFile(String name) {
        if (name == null || this.suffix == null) {
            return false;
        }
        int i = name.length() - 1;
        int j = this.suffix.length() - 1;
        if (i < j) {
            return false;
        }
        while (j > -1) {
            if (Character.toLowerCase(name.charAt(i--)) != this.suffix.charAt(j--)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Walks backwards over pattern against the end of source when tail is true, otherwise against
     * its first pattern.length() characters. Source characters are lowercased but pattern
     * characters are not. Example: pattern 'wbxtra' with tail false starts j at 5 and checks
     * source[5] down to source[0].
     */
    private boolean isMatchFromTail(String source, String pattern, boolean tail) {
        if (source == null || pattern == null) {
            return false;
        }
        int i = pattern.length() - 1;
        int j = tail ? (source.length() - 1) : i;
        if (source.length() < pattern.length()) {
            return false;
        }
        while (i > -1) {
            if (Character.toLowerCase(source.charAt(j--)) != pattern.charAt(i--)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Parsing starts at index prefix.length(), which is 6 for 'wbxtra', and stops at the end of
     * the template, so the trailing suffix is ignored. It returns null when either the prefix or
     * the suffix is absent or the date text fails to parse.
     */
    private Date getFileCreatedDate(String fileName) {
        if (fileName == null || this.template == null || this.prefix == null) {
            return null;
        }

        // date format. if it doesn't exist, then create one.
        if (this.format == null) {
            this.format = new SimpleDateFormat(this.template);
        }

        // compare the declared prefix and suffix, then fetch the created date.
        if (isMatchFromTail(fileName, this.suffix, true) && isMatchFromTail(fileName, this.prefix, false)) {
            // return created date
            return this.format.parse(fileName, new ParsePosition(this.prefix.length()));
        }
        return null;
    }

    // for test
    private void makeRandomFile(String dirName) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("_MMddyyyy_HHmmss");
            String templateDate = format.format(new Date());
            String fileName = (new StringBuffer()).append(dirName).append(File.separatorChar)
            .append("wbxtra").append(templateDate == null ? "" : templateDate)
            .append(".wbt").toString();
            File file = new File(fileName);
            // createNewFile returns false without throwing when the name already exists, so
            // 'Exists' prints only on an I/O or security failure.
            file.createNewFile();
            fileName = null;
            file = null;
        } catch (Throwable t) {
            System.err.println("Exists");
        }
    }

    // for test
    public static void main(String[] args) throws Throwable {
        String pathName = "/tmp/";
        WBXTraceChecker checker = new WBXTraceChecker(pathName, "wbxtra", ".wbt", "_MMddyyyy_HHmmss", 5);
        System.err.println("Now we are producting many files and reserve the latest 5 files.");
        for (int i = 100; i < 101; i++) {
            checker.makeRandomFile(pathName);
        }
        checker.reserveLatestFile();
        checker = null;
        pathName = null;
    }
}
