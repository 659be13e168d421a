/*
 * Streams a packed, row-padded pixel buffer, optionally gzip-compressed, to a single ImageConsumer
 * as ARGB rows in the default RGB model. Registering a consumer through addConsumer or
 * startProduction runs production at once on the calling thread. produce sends dimensions and
 * properties, then sendPixels reads each source row and converts it by bit depth: 1, 2, 4 or 8
 * bits go through ColorTable, and 16, 24 or 32 bits are converted directly. It also drops rows and
 * columns to scale to newWidth by newHeight. A short stream or an unsupported depth ends the image
 * with IMAGEERROR.
 */
import java.awt.image.ColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.zip.GZIPInputStream;

public class GZIPImageSource implements ImageProducer {
    private int width;
    private int height;
    private byte [] pixels;
    private int pixeloffset;
    private int pixelscan;
    private int bits;
    ColorModel model;
    private int newWidth;
    private int newHeight;
    /**
     * Palette indexed by 1- to 8-bit pixel values; not read for 16, 24 or 32 bits.
     */
    private int[] ColorTable;
    private boolean GZIPCompressed=true;
    /**
     * Only FILL_TILED changes the output: every pixel whose source row plus column is even becomes
     * 0x00000000, giving a checkerboard.
     */
    private int fillStyle=0;
   
    public final static int FILL_SOLID = 0;
    public final static int FILL_TILED = 1;
    public final static int FILL_STIPPLED = 2;
    public final static int FILL_OPAQUESTIPPLED = 3;
    
    
    //output row; counts down on Mac/Linux NS4.7
    int resultLine = 0;
    /**
     * Row buffer reused for every emitted row; it is sized to the source width and compacted in
     * place when columns are dropped.
     */
    int[] pix;
    
    public GZIPImageSource(int width, int height, 
			   byte [] pixels, int pixeloffset, int pixelscan,int bits) {
	this(width,height,width,height,pixels,pixeloffset,pixelscan,bits,null);
	

    }
    public GZIPImageSource(int width, int height, 
			   byte [] pixels, int pixeloffset, int pixelscan,int bits,int[] ColorTable,boolean GZIPCompressed) {
    	this(width,height,width,height,pixels,pixeloffset,pixelscan,bits,ColorTable,GZIPCompressed,FILL_SOLID);
	}
    public GZIPImageSource(int width, int height, 
 			   byte [] pixels, int pixeloffset, int pixelscan,int bits,int[] ColorTable,boolean GZIPCompressed,int fillStyle) {
     this(width,height,width,height,pixels,pixeloffset,pixelscan,bits,ColorTable,GZIPCompressed,fillStyle);
 	}
    public GZIPImageSource(int width, int height, int nWidth, int nHeight,
			   byte [] pixels, int pixeloffset, int pixelscan,int bits,int[] ColorTable) {
	this(width,height,nWidth,nHeight,pixels,pixeloffset,pixelscan,bits,ColorTable,true,FILL_SOLID);
    }
    /**
     * nWidth and nHeight are the output size; constructors without them pass width and height, so
     * no rows or columns are dropped.
     */
    public GZIPImageSource(int width, int height, int nWidth, int nHeight,
			   byte [] pixels, int pixeloffset, int pixelscan,int bits,int[] ColorTable,boolean GZIPCompressed,int fillStyle) {
	this.width = width;
	this.height = height;
	this.newWidth=nWidth;
	this.newHeight=nHeight;
	this.pixels = pixels;
	this.pixeloffset = pixeloffset;
	this.pixelscan = pixelscan;
	this.bits = bits;
	this.ColorTable=ColorTable;
	this.model=ColorModel.getRGBdefault();
	this.GZIPCompressed=GZIPCompressed;
	this.fillStyle=fillStyle;
    }
    private ImageConsumer theConsumer;
    /**
     * Keeps only the latest consumer and produces the whole image synchronously before returning.
     */
    public synchronized void addConsumer(ImageConsumer ic) {
	this.theConsumer = ic;
	produce();
    }
    public synchronized boolean isConsumer(ImageConsumer ic) {
	return ic == theConsumer;
    }
    public synchronized void removeConsumer(ImageConsumer ic) {
		if (theConsumer == ic) {
		    theConsumer = null;
		}
    }
    public void startProduction(ImageConsumer ic) {
		addConsumer(ic);
    }
    public void requestTopDownLeftRightResend(ImageConsumer ic) {}
   
    private  void produce() {
	    // theConsumer is checked again before each step, so a consumer that calls removeConsumer
	    // from a callback on this thread (the lock is reentrant) stops the remaining steps.
	    if ( theConsumer != null )
	    theConsumer.setDimensions(newWidth, newHeight);
	    if ( theConsumer != null )
	    theConsumer.setProperties(new Hashtable<String,Object>());
	    if ( theConsumer != null )
	    {
	    	try {
	    	if(sendPixels() <0)
	    	theConsumer.imageComplete(ImageConsumer.IMAGEERROR);
	    else
	    	theConsumer.imageComplete(ImageConsumer.STATICIMAGEDONE );
	    	} catch (Exception e) {
	    theConsumer.imageComplete(ImageConsumer.IMAGEERROR);
	    e.printStackTrace();
	    	}
	    }
    }
    /**
     * align to 4-bytes
     */
    private int FourBytesAlign(int n)
    {
    	// Converts a row length in bits to bytes, rounded up to a multiple of four: 10 pixels at
    	// 24 bits are 240 bits, and (240+31)/32*4 = 32 bytes.
    	return (n+31)/32*4;
    }
    private void ByteArray2IntArrayWithColorTable(byte[] src,int sInd,int[] des,int dInd,int len,int basebits,int line)
    {
    	int k=0,i=0;
    	int temp=0;
    	for(i=0;i<len;i++)
    	{
    		
    		// A new source byte is loaded every 8/basebits pixels; for 8 bits the mask is 0, so
    		// every pixel loads one.
    		if((i&(8/basebits-1)) == 0)
    		{
    			if(src[sInd]>=0)
    				temp= src[sInd++];
    			else
    				temp= 256+src[sInd++];
    			k=0;
    		}
    		// The byte is loaded before the tiled check, so skipped pixels keep the source
    		// position in step.
    		if(fillStyle==FILL_TILED && (((line+i) & 1) == 0))
    		{
    			des[dInd++]=0x00000000;
    		}
    		else
    		{
    			// Indexes come from the high bits first: at 4 bits the byte 0xA3 yields 0xA (shift
    			// 4) and then 0x3 (shift 0).
    			des[dInd++]=ColorTable[(temp>>8-basebits-k)&((1<<basebits)-1)];
    		}
    		k+=basebits;
    	}
    }
    private void ByteArray2IntArray16(byte[] src,int sInd,int[] des,int dInd,int len,int line)
    {
    	int int16;
    	byte b,c;
    	for(int i=0;i<len;i++)
    	{
    		if(fillStyle==FILL_TILED && (((line+i) & 1) == 0))
    		{
    			// Tiled pixels still step past their two source bytes so the following pixels stay
    			// aligned.
    			sInd+=2;
    			des[dInd++]=0x00000000;
    		}
    		else
    		{
	    		b=src[sInd++];
	    		c=src[sInd++];
	    		if(b>=0)
	    			int16 = b;
	        	else
	        		int16 = 256+b;
	    		// The two bytes are little-endian; bit 15 is ignored.
	    		if(c>=0)
	    			int16 |= c << 8;
	        	else
	        		int16 |= (256+c) << 8;
	    		// 5-5-5 RGB to ARGB
	    		des[dInd++]=0xff000000|((int16&0x7c00)<<9)|((int16&0x03e0)<<6)|((int16&0x001f)<<3);
    		}
    	}
    }
    private void ByteArray2IntArray24(byte[] src,int sInd,int[] des,int dInd,int len,int line)
    {
    	for(int i=0;i<len;i++)
    	{   		
    		if(fillStyle==FILL_TILED && (((line+i) & 1) == 0))
    		{
    			sInd+=3;
    			des[dInd++]=0x00000000;
    		}
    		else
    		{
        		// Operands are evaluated left to right, so the first byte lands in the low (blue)
        		// channel and the third in red; alpha is set opaque.
        		des[dInd++]=0xff000000 | (src[sInd++] & 0xff) | ((src[sInd++] & 0xff) << 8) | ((src[sInd++]&0xff) << 16);
    		}
    	}
    }
    
    private void ByteArray2IntArray32(byte[] src,int sInd,int[] des,int dInd,int len,int line)
    {
    	for(int i=0;i<len;i++)
    	{
    		if(fillStyle==FILL_TILED && (((line+i) & 1) == 0))
    		{
    			sInd+=4;
    			des[dInd++]=0x00000000;
    		}
    		else
    		{
	    		des[dInd++]=0xff000000 | (src[sInd++] & 0xff) | ((src[sInd++] & 0xff) << 8) | ((src[sInd++]&0xff) << 16);
	    		// The fourth source byte of each pixel is discarded.
	    		sInd++;
    		}
    	}
    }
    
    
    private int sendPixels()throws IOException {
	int mpitch;
	int i,j;
	byte[] scandata;
	
	// mpitch is the padded byte length of one source row; scandata holds one row at a time.
	mpitch = FourBytesAlign(width * bits);	
	scandata = new byte[mpitch];
	
	pix = new int[width];
	resultLine = 0;
	int k = 0;
	// ByteArrayInputStream places its mark at pixeloffset, so reset() below returns there.
	InputStream is = new ByteArrayInputStream(pixels,pixeloffset,pixels.length);
	if (GZIPCompressed) {
		is = new GZIPInputStream(is);
		}
	
    // rows are delivered bottom-up on Mac/Linux NS4.7
    if(MySystem.IsMacNS47()||MySystem.IsLinuxNS47())
	resultLine = newHeight-1;
	int curLine = 0;
	try { // the stream is closed however the read ends
    for(i=0;i<height;i++)
    {
    	//for not gzip stream ,we should skip the unassociated bytes firstly.
    	if(GZIPCompressed==false)
    	{
    	  	is.reset();
    	  	// Uncompressed rows are read last-first: pass i reads stored row height-i-1. Gzip data
    	  	// is read in stream order instead.
    	  	is.skip(mpitch*(height-i-1));
    	}
    	j=is.read(scandata,0,mpitch);
    	
    	if(j<0)
    	{
    		return -1;
    	}

    	// read may return fewer bytes than asked, so this loop fills the whole row; end of stream
    	// before that returns -1.
    	while(j<mpitch)
    	{
    		k = is.read(scandata, j, mpitch-j);
    		if ( k < 0 )
    		{
    			return -1;
    		}
    		j+=k;
    	}
    	
    	// Rows are scaled by accumulation: each source row adds newHeight, and a row is emitted
    	// whenever the total reaches height. With height 4 and newHeight 2, source rows 1 and 3
    	// are emitted.
    	curLine+=newHeight;
    	if(curLine>=height)
    	{
    		curLine-=height;
    		switch(bits)
        	{
        	case 1:
        	case 2:
        	case 4:
        	case 8:
        		ByteArray2IntArrayWithColorTable(scandata,0,pix,0,width,bits, i);
        		break;
        	case 16:
        		ByteArray2IntArray16(scandata,0,pix,0,width,i);
        		break;
        	case 24:
        		ByteArray2IntArray24(scandata,0,pix,0,width,i);
        		break;
        	case 32:
        		ByteArray2IntArray32(scandata,0,pix,0,width,i);
        		break;
        	default:
        		return -1;
        	}
    		int curCol = 0;
    		k=0;
    		// Columns are picked the same way and copied down in place; k never exceeds j, so no
    		// unread pixel is overwritten. With width 4 and newWidth 2, columns 1 and 3 are kept.
    		for(j=0;j<width;j++)
    		{
    			curCol+=newWidth;
    			if(curCol>=width)
    			{
    				curCol-=width;
    				pix[k++]=pix[j];
    			}
    		}
    		// Sends one output row per call; resultLine then moves down or up depending on the
    		// platform check.
    		theConsumer.setPixels(0,resultLine,newWidth,1,model,pix,0,pixelscan);
    		if(MySystem.IsMacNS47()||MySystem.IsLinuxNS47())
    			resultLine--;
    		else
    		    resultLine++;
    	}
 
    }
	} finally {
		is.close();
	}
		
		return 0;
    	
    }
}
