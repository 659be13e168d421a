/*
 * Builds an HTML paragraph from a format string and argument strings. Each argument is escaped,
 * its spaces and tabs become non-breaking sequences, and URL-like words are wrapped in anchors;
 * the results are then substituted through Util.getFormatString. The plain text is the arguments
 * concatenated without the format. Each detected URL is kept in m_urls so that getURL can map an
 * offset back to a full link.
 */
import java.util.Vector;

public class HtmlParagraph{
	private String m_plain_text = "";
	private String m_html_para = "";
	/**
	 * RecordOneURL entries, whose iBegin and iEnd are offsets within the argument the URL came
	 * from, not within the concatenated text.
	 */
	private Vector m_urls = new Vector();
	public HtmlParagraph(String formatSting, String[] args){
		this.m_plain_text = "";
		String[] html_args = new String[args.length];
		for(int i=0; i<args.length; i++){
			m_plain_text = m_plain_text + args[i];
			html_args[i] = htmlSegment(args[i], 0);
		}
		m_html_para = Util.getFormatString(formatSting, html_args);
	}
	public String getPlainText()
	{
		return this.m_plain_text;
	}
	public String getHtmlContent(){
		return this.m_html_para;
		
	}
	
	
	//for HTML making
	private String htmlSegment(String plain_text, int iStart)
	{		
		// Starts true, so a leading space becomes &nbsp;. After a word, spaces alternate plain and
		// &nbsp;, so "a  b" becomes "a &nbsp;b".
		boolean IsLastCharSpace=true; // to display a space between two normal words 
		
		String display = "";
		// Each pass either handles one separator at iStart or consumes one word up to the next
		// separator.
		while(iStart<plain_text.length())
		{
			int iEnd = nextSplitCharIndex(plain_text, iStart);
			if(iEnd==iStart)
				{	
					switch(plain_text.charAt(iStart))
					{
					case '\t':
						display  +="&nbsp; &nbsp; ";
						break;
					case ' ':
						if(IsLastCharSpace) // to display space between two normal words
							display  +="&nbsp;";
						else 
							display  +=' ';
				
						IsLastCharSpace=!IsLastCharSpace;
						break;
					
					// Other control characters and DEL are left out of the output and only logged.
					default:
						DumpMsg(0,"NOTE: the text has invalid char = " + (int)(plain_text.charAt(iStart)));
						break;
					}
					
					iStart++;
					continue;
				}
			
			// Now normal word
			IsLastCharSpace=false;
			
			String txt_seg = "";
			if(iEnd<plain_text.length())
			  	txt_seg = plain_text.substring(iStart, iEnd);
			else 
				txt_seg = plain_text.substring(iStart);
			
			int ubi = indexOfURLBeginsToMatch(txt_seg);
			RecordOneURL new_url = null;
			if(ubi>=0)	
		    {
				new_url = new RecordOneURL(plain_text, iStart, iEnd, ubi);
				m_urls.add(new_url);
			}
			display+= handleTextForHTML(txt_seg, new_url);
			iStart = iEnd;
		}
		return display;
	}


	/**
	 * Returns the index of the next space, control character or DEL at or after iStart, or the
	 * length if there is none; for "ab\tc d" from 0 it returns 2.
	 */
	private int nextSplitCharIndex(String str,  int iStart)
	{
		int iSpace = iStart;
		iSpace = str.indexOf(' ',iStart);
		if(iSpace<0)
			iSpace = str.length();
		
		for (int i=iStart; i<iSpace; i++)
		{
			char ch = str.charAt(i);
			if(ch < ' ' || ch == 127)
			{
				iSpace = i;
				break;
			}
		}
		return iSpace;
	}
	
//	for URL record
	private static String[] URLBegins ={ "http://", "https://", "ftp://", "www.", "ftp."};
	
	/**
	 * For a link, the href starts with the full scheme and the loop starts after the typed prefix,
	 * which is already in urlText. Characters before iEndUrl go into the href and, escaped, into
	 * the visible urlText. The anchor closes at iEndUrl or at the end of the segment.
	 */
	private String handleTextForHTML(String str, RecordOneURL url)
	{

		String s1 = "";
		int iEndUrl = 0;
		String urlText = "";
		int iStart = 0;
		
		if(url != null)
		{
			String html_href = "<A HREF=\"";
			s1 = html_href;
		
			urlText = URLBegins[url._ubi];
			iStart = urlText.length();
			iEndUrl = url.iEnd - url.iBegin;
			
			if(url._ubi==3)
				s1 = s1 + "http://www.";//display urlText, real url is: http://...
			else if(url._ubi==4)
				s1 = s1 + "ftp://ftp.";//display urlText, real url is: ftp://...
			else
				s1 = s1 + URLBegins[url._ubi] ;
		}
		
		//handle the segment firstly
		for (int i=iStart; i<str.length(); i++)
		{
			if(url != null && i >= iEndUrl)
			{	// the link ends here; the trimmed , ; ? . follow it as text
				s1+="\" >" + urlText + "</A>";
				url = null;
			}
			char c = str.charAt(i);
			
			switch(c)
			{
			case '<':
				s1 += "&lt;";
				if(i<iEndUrl)
					urlText+="&lt;";
				break;
			case '>':
				s1 += "&gt;";
				if(i<iEndUrl)
					urlText+="&gt;";
				break;
			case '&':
				s1 += "&amp;";
				if(i<iEndUrl)
					urlText+="&amp;";
				break;
			case '"':
				s1 += "&quot;";
				if(i<iEndUrl)
					urlText+="&quot;";
				break;
			default:
				s1 += c;
				if(i<iEndUrl)
					urlText+=c;
				break;
			}
		}
		if(url!= null)
		{
			s1+="\" >";
			s1+=urlText;
			s1+="</A>";
		}
				
		return s1;
	}

	
	private int indexOfURLBeginsToMatch(String str)
	{
		int ubi = -1, i=0, j;

		// first, check the protocol part
		str = str.toLowerCase();
		for(i=0; i<URLBegins.length; i++){
			if(str.startsWith(URLBegins[i]) == true)
				{
					ubi = i;
					break;
				}
		}
		if(ubi<0)
			return -1;
				
		// second, check the host part -- need at least one '.'
		String server;
		j = str.indexOf('/', URLBegins[ubi].length());
		if (j>0)
			server = str.substring(0, j);
		else 
			server = str;

		if(server.length() < 6 || server.indexOf('.')<0	)
			ubi = -1; // no support ip address now!!!
		if ((j=server.indexOf("##")) >= 0
				|| (j=server.indexOf("::")) >= 0
				|| (j=server.indexOf("??")) >= 0
				|| (j=server.indexOf("..")) >= 0
			)
			ubi = -1;
		
		return ubi;
	}

	public String  getURL(int nLineIndex, int nOffset)
	{
		RecordOneURL url;
		
		for(int i=0; i<m_urls.size(); i++){

		    url= (RecordOneURL)m_urls.get(i);
			if(nOffset>=url.iBegin && nOffset < url.iEnd){
				String strUrl = url.getText();
				if(url._ubi==3)
					strUrl = "http://" + strUrl;
				else if(url._ubi==4)
					strUrl = "ftp://" + strUrl;
				return strUrl;
			}
		}
		return null;
	}
	private void DumpMsg(int level, String str)
	{
		log.trace("[ChatHtmlPara] "  + str );
	}
}
