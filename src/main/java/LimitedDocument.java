/*
 * A PlainDocument that filters each inserted string and caps the total length. insertString runs
 * the text through getFilteredStr first. It then cuts the text to the room left and beeps whenever
 * it cuts. setFilter may be called at any time and affects only later inserts.
 */
import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * 限制最大字符数并可过滤指定字符的PlainDocument
 * 
 */
 
public class LimitedDocument extends PlainDocument {
	
	// 允许处理的最多字符数
	private int maxCharacters;

	// 过滤字符，缺省为换行符
	private String m_filter = "\r\n";
	
	// 若为true,则将m_filter指定的字符删除掉，若为false，则保留这些字符；
	// 其他不属于\n\r\t的控制符一律删除
	private boolean m_bExclude = true;
	
	/**
	 * 创建带指定最大允许字符数的PlainDocument,
	 * <br>缺省的过滤字符是\r或\n
	 */
	public LimitedDocument(int maxChars) {
		super();
		maxCharacters = maxChars;
	}

	/**
	 * 创建带指定最大允许字符数的PlainDocument,
	 * <br>filter是过滤字符串
	 *    bExclude表示是否删除过滤字符串中的字符
	 */
	public LimitedDocument(int maxChars, String filter, boolean bExclude) {
		this(maxChars);
		setFilter(filter, bExclude);
	}

	/**
	 * 设置过滤字符串, 若为true,则将m_filter指定的字符删除掉，若为false，则保留
	 */
	public void setFilter(String filter, boolean bExclude) {
		m_filter = filter;
		m_bExclude = bExclude;
	}

	// 返回已过滤后的字符串
	// 注：需要确保只处理PlainDocument的文本，不处理RTF的
	private String getFilteredStr(String str) {
		StringBuffer sb = new StringBuffer(str);
		// 从后向前逐个检查字符
		for (int i = sb.length() - 1; i >= 0; i--) {
			// A character found in the filter is removed when m_bExclude is true and kept
			// otherwise, without the control-character test. With the default "\r\n" filter,
			// "a\r\nb" plus a 0x01 character becomes "ab".
			if (m_filter != null && m_filter.length() > 0
					&& m_filter.indexOf(sb.charAt(i)) >= 0) {
				if (m_bExclude == true) {
					sb.deleteCharAt(i);
				}
			} else {
				char ch = sb.charAt(i);
				// Any other character below space is dropped unless it is a newline, carriage
				// return or tab.
				if (ch < ' ' && "\n\r\t".indexOf(ch) < 0) {
					sb.deleteCharAt(i);
				}
			}
		}
		return sb.toString();
	}

	// 插入文本
	public void insertString(int offs, String str, AttributeSet a)
			throws BadLocationException {
		String text = getFilteredStr(str);

		// 一次性插入的若超出了最大允许的字符数，则只插入允许的部分
		if ((getLength() + text.length()) > maxCharacters) {
			Toolkit.getDefaultToolkit().beep();

			// Example: limit 10, current length 8, filtered text "abcd": nn is 2, so only "ab" is
			// inserted; when nn is 0 or less nothing is inserted.
			int nn = maxCharacters - getLength();

			if (nn > 0) {
				text = text.substring(0, nn);
			} else {
				text = "";
			}
		}

		// 只有需要插入的字符个数大于0才执行指定操作
		if (text.length() > 0) {
			// Empty text never reaches super.insertString, so fully filtered or fully cut input
			// makes no edit.
			super.insertString(offs, text, a);
		}
	}
}
