/*
 * Draws a multi-column list with optional clickable, resizable headings into an off-screen image,
 * and handles mouse, keyboard and scroll input for an owning AtListCtrl. The owner supplies column
 * widths, row count, line and title heights, and draws titles and cells. The panel keeps the
 * scroll position in viewPoint: x is a negated pixel offset and y is the negated index of the
 * first shown row. The image is rebuilt on resize, and its contents are redrawn only while
 * m_par.m_needRefresh is set. Moving the mouse near a heading boundary arms columnDrag; dragging
 * then resizes that column. Key and mouse events are passed on to the owner after local handling.
 */
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.SwingUtilities;

/**
 * 内部使用的列表控件本来上，主要实现下面的功能： 基类所做的工作太少啦，应该有能力创建自已绘制的窗口 1、
 * 可以创建带有多个竖向联动列表的窗口，其每一列表都可以带有抬头 2、要求带有标题的以按钮样式绘制标题 3、要求自动附上横向或纵向的滚动条
 */
 
class ListPanel extends JPanel implements MouseListener, MouseMotionListener,
		KeyListener, AdjustmentListener {
	// 列表框左上的颜色，默认为浅灰
	private static final Color TopLeft_Color = new Color(250, 250, 250);

	// 列表框右下的颜色，默认为深灰
	private static final Color BottomRight_Color = new Color(5, 5, 5);

	// 最小单元格的宽度
	private static final int MIN_COL_WIDTH = 5;

	// 上一层列表框控件
	AtListCtrl m_par = null;

	// 绘制列表框的背后的内存图
	private BufferedImage m_img = null;

	// 用于在内存图上绘制用的画笔
	private Graphics2D m_Graph = null;

	// 背后内存图的尺寸
	private Dimension img_size = new Dimension(-1, -1);

	// 用于保持当前需用于用户查看的行号，若为负数，则不显示
	private int makeRowVisible = -1;

	// 当按下时标题下按下的是第几列
	private int columnDown = -1;

	// 若不为负数，则为此前在列表标题部分上移动鼠标时返回的列索引号，表示现在要拖动
	// 此列之间的边界，以调整其大小
	private int columnDrag = -1;

	// 若为拖动左右边界时记录的起始x坐标
	private int beginDragX = 0;

	// 所有列宽之和，这样在列宽改变时就可以进行调整
	private int m_totalWD = 0;

	// 显示区域相对于左上角的偏移量，当其值为负时，则左边或上面都被遮盖起来了
	// 即-viewPoint.x及-viewPoint.y就是其显示区域左边及上边所显示的第一列及第一行
	protected Point viewPoint = new Point(0, 0);

	// 构造函数主要是将其初始化
	public ListPanel(AtListCtrl par) {
		m_par = par;
		this.addKeyListener(this);

		addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent ev) {
				// Marks the image stale so the next paint redraws it.
				m_par.m_needRefresh = true;
				repaint();
			}
		});

		addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent ev) {
				onSized();
			}
		});

		addMouseListener(this);
		addMouseMotionListener(this);
	}

	// 是否处于拖动左右间隔线状态
	protected boolean isDragging() {
		return columnDrag >= 0;
	}

	// 作在列表区域左上角有一个以显示区域左上角为原点坐标的点
	// 在显示的Image上的实际坐标要再去掉这此偏移量
	protected Point getViewPoint() {
		return viewPoint;
	}

	// 当拖动显示区域的水平及垂直滚动条时，自动进行重显
	public void adjustmentValueChanged(AdjustmentEvent evt) {

		JScrollBar sb = m_par.getVerticalScrollBar();
		JScrollBar bsb = m_par.getHorizontalScrollBar();

		int value = (evt.getValue());
		if (evt.getSource().equals(bsb)) {
			// Horizontal values are pixels; vertical values are row counts, matching setVsbValues
			// in ensureRowVisible.
			viewPoint.x = -value;
			m_par.m_needRefresh = true;
			repaint();
		} else if (evt.getSource().equals(sb)) {
			viewPoint.y = -value;
			m_par.m_needRefresh = true;
			repaint();
		}
	}

	// 传给其父控件处理
	public void keyTyped(KeyEvent e) {
		m_par.keyTyped(e);
	}

	public void keyPressed(KeyEvent e) {
		m_par.keyPressed(e);
	}

	public void keyReleased(KeyEvent e) {
		m_par.keyReleased(e);
	}

	// ListPanel必须可以取到焦点，以便能捕捉外线键盘事件
	public boolean isFocusTraversable() {
		return true;
	}

	// 显示区域尺寸改动时的处理
	final void onSized() {

		// The owner's onSized runs first; widths are then raised to at least 5 and summed, for
		// example {3, 40} becomes {5, 40} with m_totalWD 45, before the image is rebuilt at that
		// width.
		m_par.onSized();

		m_totalWD = 0;

		// 再检查一下是否有超小数（小于最小值）的列，有则校正可
		for (int i = m_par.columnWidth.length - 1; i >= 0; i--) {
			if (m_par.columnWidth[i] < MIN_COL_WIDTH) {
				m_par.columnWidth[i] = MIN_COL_WIDTH;
			}
			m_totalWD += m_par.columnWidth[i];
		}

		newImage();
		repaint();
	}

	// 下面的事件处理只专门处理与标题各列宽改变有关的数据
	public void mouseClicked(MouseEvent ev) {
		m_par.mouseClicked(ev);
	}

	// 处理鼠标按下事件
	public void mousePressed(MouseEvent ev) {
		// 首先抓住焦点
		requestFocus();

		Point sp = this.getColumnRowAt(ev.getX(), ev.getY());

		// 若行号（y）为-1但不是拖动左右边界，则表明点击到了标题部分
		if ((sp.y == -1) && (columnDrag == -1)) {
			// Remembers the pressed heading, so mouseReleased fires onTitleClicked only when the
			// release lands on the same column.
			columnDown = sp.x;
			m_par.m_needRefresh = true;
			repaint();
		}

		m_par.mousePressed(ev);
	}

	// 放开鼠标左键时的事件处理
	public void mouseReleased(MouseEvent ev) {
		// x may equal the column count (past the last column) and y may be rowCount+1 (past the
		// last row); a null result, which happens when line height is 0 or less, goes to
		// onClientAreaClicked.
		Point sp = this.getColumnRowAt(ev.getX(), ev.getY());

		if (sp != null) {
			if (sp.y == -1) {
				if (columnDown == sp.x) {
					m_par.onTitleClicked(ev, columnDown);
				}
			} else {
				m_par.onItemClicked(ev, sp.x, sp.y);
			}
		} else {
			m_par.onClientAreaClicked(ev);
		}

		this.onMouseReleased();
		m_par.mouseReleased(ev);
	}

	public void mouseEntered(MouseEvent ev) {
		m_par.mouseEntered(ev);
	}

	public void mouseExited(MouseEvent ev) {
		this.onMouseReleased();
		m_par.mouseExited(ev);
	}

	public void mouseDragged(MouseEvent ev) {
		int x = ev.getX();

		// 拖动时取消标题的按下状态
		if (columnDown != -1) {
			columnDown = -1;
			m_par.m_needRefresh = true;
		}

		// 判断是否处于Hsb状态
		int length = m_par.columnWidth.length;
		// Without a horizontal scrollbar, widening one column shrinks the next so the total stays
		// fixed, so the last boundary can't be dragged; with the scrollbar, every boundary can be
		// dragged and the total grows.
		if (!m_par.m_bHsb)
			length--;

		if ((columnDrag >= 0) && (columnDrag < length)) {
			// 获取横向方的差量，看是否改变了各列，若改变，则调整此前的
			int devx = x - beginDragX;
			beginDragX = x;

			// 可调整的左侧宽度
			if (m_par.columnWidth[columnDrag] + devx < MIN_COL_WIDTH) {
				devx = MIN_COL_WIDTH - m_par.columnWidth[columnDrag];
			}

			// 可调整的右侧宽度
			if (devx != 0 && !m_par.m_bHsb) {
				if (m_par.columnWidth[columnDrag + 1] - devx < MIN_COL_WIDTH) {
					devx = m_par.columnWidth[columnDrag + 1] - MIN_COL_WIDTH;
				}
			}

			// 调整两列的大小
			m_par.columnWidth[columnDrag] += devx;
			if (!m_par.m_bHsb) {
				m_par.columnWidth[columnDrag + 1] -= devx;
			}
			// 若处于Hsb状态不调整第二列，而是将总项宽也加上兹差量
			else {
				m_totalWD += devx;
				// 为了使总长度尽可能的充满整个可视列表区域，在拉框框的情况下
				// 此处进行校正可视区域的位置偏移量
				if ((viewPoint.x < 0)
						&& (viewPoint.x + m_totalWD < getWidth())) {
					viewPoint.x = getWidth() - m_totalWD;
					if (viewPoint.x > 0) {
						viewPoint.x = 0;
					}
				}
				// The image width depends on m_totalWD, so it must be rebuilt.
				newImage();
			}
		}

		m_par.m_needRefresh = true;
		m_par.mouseDragged(ev);
		repaint();
	}

	public void mouseMoved(MouseEvent ev) {
		int x = ev.getX();
		int y = ev.getY();

		// 检测是否在抬头部分上移动
		if ((m_par.hasTitle()) && (y < m_par.getTitleHeight()) && (y >= 0)) {
			// 检测是否处在两个抬头之间的边界线上（离开2个像素以内），若在边界线上
			// 就应改变鼠标形状，为将来滚动窗口（注此时为绝对坐标）
			x -= viewPoint.x;

			int nAllWidth = 0;

			// 判断是否处于Hsb状态
			int length = m_par.columnWidth.length;
			if (!m_par.m_bHsb)
				length--;

			for (int i = 0; i < length; i++) {
				nAllWidth += m_par.columnWidth[i];
				// The boundary tolerance is 1 px on each side: with widths 50 and 60, x from 49 to
				// 51 arms column 0.
				if (Math.abs(nAllWidth - x) < 2) {
					setCursor(Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR));
					columnDrag = i;
					// Stored in panel coordinates, like the raw x that mouseDragged compares it
					// with.
					beginDragX = ev.getX();
					return;
				}
			}
		}

		// 不在抬头边界附近就恢复光标的形状
		if ((columnDrag >= 0)) {
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			columnDrag = -1;
		}

		m_par.mouseMoved(ev);
	}

	// 用于当按下鼠标后又放开鼠标后调用
	public void onMouseReleased() {
		columnDown = -1;
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		columnDrag = -1;
		m_par.m_needRefresh = true;
		repaint();
	}

	// 保证指定的行号在可视列表区域上，若rowIndex为-1，则只负责调整可视列表区域
	// 使得其内容充满整个区域
	protected void ensureRowVisible(int rowIndex) {
		// Vsb状态要使得m_viewPoint.y即为显示的第一行
		int rowCount = m_par.getRowCount();
		int visibleRowCount = (getHeight() - (m_par.hasTitle() ? m_par
				.getTitleHeight() : 0))
				/ m_par.getLineHeight();

		if (rowIndex != -1) {
			// Scrolls so rowIndex becomes the first or last visible row: with 10 visible rows, row
			// 25 and y 0, y becomes 10-25-1 = -16, so rows 16 to 25 show.
			if (rowIndex < -viewPoint.y)
				viewPoint.y = -rowIndex;
			else if (rowIndex > -viewPoint.y + visibleRowCount - 1) {
				viewPoint.y = visibleRowCount - rowIndex - 1;
			}

			// 若要处理此行则处理后去掉此请求
			makeRowVisible = -1;
		}

		// If the rows from the first shown row onward don't fill the view, it scrolls up, but
		// never past row 0.
		if ((rowCount + viewPoint.y < visibleRowCount)) {
			viewPoint.y = visibleRowCount - rowCount;
			if (viewPoint.y > 0)
				viewPoint.y = 0;
		}

		m_par.setVsbValues(-viewPoint.y, visibleRowCount, rowCount);
	}

	// 每次调用此函数首先进行Hsb状态校正, 内部也调用确认指定行显
	private void AdjustViewPoint(int rowsHeight) {
		if ((getWidth() <= 0) || (getHeight() <= 0))
			return;

		m_par.getRowCount();

		// 如果所有列的长度加起来时所有列的长度小于显示区域，，要求调动可视区域
		if (m_totalWD + viewPoint.x < getWidth()) {
			viewPoint.x = getWidth() - m_totalWD;
			if (viewPoint.x > 0)
				viewPoint.x = 0;
		}

		// 实际的显示列数有可能小于rowCount,若vsb可见则列表区域就填满了，不可见
		// 就要我们自已调整了
		ensureRowVisible(makeRowVisible);
		// The scrollbar maximum equals the image width computed in newImage.
		m_par.setHsbValues(-viewPoint.x, getWidth(), -viewPoint.x
				+ Math.max(getWidth(), viewPoint.x + m_totalWD));
	}

	public void newImage() {
		// 不在事件分派线程时交给事件分派线程执行
		Runnable action = new Runnable() {
			public void run() {
				// 首先标志需要在下次更新时重绘
				m_par.m_needRefresh = true;

				// 尺寸无效时不创建内存图
				if ((m_par.columnWidth == null) || (getHeight() <= 0)
						|| (getWidth() <= 0)) {
					return;
				}

				// 需要显示的行数
				int rowCount = m_par.getRowCount();

				// 确定显示区域的偏移量
				AdjustViewPoint((rowCount) * m_par.getLineHeight()
						+ (m_par.hasTitle() ? m_par.getTitleHeight() : 0));

				if (m_img != null) {
					m_img.flush();
					m_img = null;
				}

				// Covers the scrolled-off part plus at least the panel width: panel 300, total
				// 500, x -100 gives 100+max(300,400) = 500; total 200, x 0 gives 300.
				img_size.width = -viewPoint.x
						+ Math.max(getWidth(), viewPoint.x + m_totalWD);
				img_size.height = getHeight();

				// 创建大小范围1个像素都不能少的内存背景图
				m_img = new BufferedImage(img_size.width, img_size.height,
						BufferedImage.TYPE_INT_ARGB);
				m_Graph = (Graphics2D) m_img.getGraphics();
			}
		};

		if (SwingUtilities.isEventDispatchThread()) {
			action.run();
		} else {
			SwingUtilities.invokeLater(action);
		}
	}

	// 采用内存图版本
	private void paintImage() {
		Color c = this.getBackground();
		if (MySystem.IsMacOSX())
			c = new Color(240, 240, 240);

		if (m_img == null) {
			newImage();
		}

		// 如果内存图还是空或不需要刷新则直接返回吧
		if ((m_img == null) || (m_par.m_needRefresh == false))
			return;

		// 获取格式化字体
		FontMetrics fm = m_Graph.getFontMetrics();
		int rowCount = m_par.getRowCount();

		// 在内存中进行合成一幅位图
		int rowy = 0, colx = 0;

		// 清空内存图上的预先背景
		m_Graph.setColor(Color.white);
		m_Graph.fillRect(0, 0, img_size.width, img_size.height);
		colx = 0;

		// 再将所有列表的内容合成到此内存象上
		for (int i = 0; i < m_par.columnWidth.length; i++) {
			rowy = 0;

			// 此列之背景
			m_par.drawColumnBackground(m_Graph, i, colx, rowy);

			// 标题部分的绘制
			if (m_par.hasTitle() == true) {
				m_Graph.setColor(c);
				m_Graph.fillRect(colx, rowy, m_par.columnWidth[i],
						m_par.getTitleHeight());

				// 字符串还是黑色
				m_Graph.setColor(Color.black);

				// A pressed heading is clipped 2 px inside its cell and drawn with its edge
				// colours swapped, so it looks sunken.
				if (columnDown == i) {
					Shape cp = m_Graph.getClip();
					m_Graph.setClip(colx + 2, rowy + 2,
							m_par.columnWidth[i] - 4,
							m_par.getTitleHeight() - 4);
					m_par.drawTitle(m_Graph, fm, colx + 2, rowy + 2,
							m_par.columnWidth[i] - 4,
							m_par.getTitleHeight() - 4, i);
					m_Graph.setClip(cp);

					// 边线是凹进去的
					MySystem.drawRound(colx, rowy, m_par.columnWidth[i],
							m_par.getTitleHeight(), m_Graph,
							BottomRight_Color, TopLeft_Color);
				} else {
					m_par.drawTitle(m_Graph, fm, colx + 2, rowy + 2,
							m_par.columnWidth[i] - 4,
							m_par.getTitleHeight() - 4, i);

					// 用左上线为浅灰，右下线为深灰比较符合规范
					MySystem.drawRound(colx, rowy, m_par.columnWidth[i],
							m_par.getTitleHeight(), m_Graph, TopLeft_Color,
							BottomRight_Color);
				}
				rowy += m_par.getTitleHeight();
			}

			// 显示第i列，从第n行到最后一行
			for (int k = -viewPoint.y; k < rowCount && rowy <= img_size.height; k++) {
				// 剪结区间
				Shape clp = m_Graph.getClip();
				Color old = m_Graph.getColor();
				m_Graph.setClip(colx, rowy, m_par.columnWidth[i],
						m_par.getLineHeight());

				m_Graph.setColor(Color.black);
				m_par.drawItem(m_Graph, fm, colx, rowy, m_par.columnWidth[i],
						m_par.getLineHeight(), k, i);
				m_Graph.setColor(old);
				m_Graph.setClip(clp);

				rowy += m_par.getLineHeight();
			}
			colx += m_par.columnWidth[i];
		}

		// 还要绘制标题后的空余部分为默认的面板背景色
		if (m_par.hasTitle() == true) {
			// Fills the heading strip to the right of the last column and gives it a raised edge.
			m_Graph.setColor(c);
			m_Graph.fillRect(colx, 0, img_size.width - colx,
					m_par.getTitleHeight());

			// 为了显示标题的效果，再用两条手直接画两
			// 其颜色用于平常的标题及选中的标题
			MySystem.drawRound(colx, 0, img_size.width - colx + 2,
					m_par.getTitleHeight(), m_Graph, new Color(222, 222, 222),
					Color.black);
			MySystem.drawRound(colx + 1, 1, img_size.width - colx, m_par
					.getTitleHeight() - 2, m_Graph, Color.lightGray, Color.gray);
		}
	}

	// 基本的面板上的绘制函数
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);

		// 先更新内存图
		paintImage();

		// 将内存图按水平偏移量绘制到面板上
		if (m_img != null) {
			// Only the x offset is applied here, because vertical scrolling is already handled by
			// which row paintImage starts from.
			g.drawImage(m_img, viewPoint.x, 0, this);
		}
	}

	// 获取相对于列表的坐标位置所对应的管表中当前的项位置
	protected Point getColumnRowAt(int x, int y) {
		// Returns x as a column index, or the column count past the last column; y as -1 for the
		// heading, a row index, or rowCount+1 past the last row.
		Point sp = new Point(-1, -2);

		if (m_par.getLineHeight() <= 0) {
			return null;
		}

		// 显示的第i列，从第n行到最后一行，若x的值相符则退出
		int tx = x - viewPoint.x;

		if (tx < m_totalWD) {
			int w = 0;
			for (int i = 0; i < m_par.columnWidth.length; i++) {
				w += m_par.columnWidth[i];
				if (tx < w) {
					sp.x = i;
					break;
				}
			}
		} else {
			sp.x = m_par.columnWidth.length;
		}

		// 用y来确定行的位置, -1表示标题区域
		if (y >= m_par.getTitleHeight()) {
			sp.y = -viewPoint.y;  // 如在此行前面一般都会被遮盖起来
			sp.y += (y - (m_par.hasTitle() ? m_par.getTitleHeight() : 0))
					/ m_par.getLineHeight();
		} else {
			sp.y = -1;
		}

		if (sp.y >= m_par.getRowCount()) {
			sp.y = m_par.getRowCount() + 1;
		}

		return sp;
	}
}
