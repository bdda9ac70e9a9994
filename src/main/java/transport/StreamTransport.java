package transport;

import com.xiaomi.smack.Channel;

import java.io.Reader;
import java.io.Writer;

/**
 * Supplies the reader, writer and input and output channels of a stream connection, and wraps a
 * given reader or writer.
 */
public interface StreamTransport {
	public Reader getReader();
	
	public Reader wrapReader(Reader reader);
	
	public Writer wrapWriter(Writer writer);
	
	public Writer getWriter();
	
	public Channel getInputChannel();
	
	public Channel getOutputChannel();
}
