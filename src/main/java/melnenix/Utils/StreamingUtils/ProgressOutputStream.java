/*
 * Forwards writes, flush and close to a wrapped output stream and adds up the bytes written in
 * totalBytesWritten. Array writes go through firePropertyChange, which adds the length and, when a
 * listener is set, sends a "totalBytesRead" event. That event carries the chunk length as its old
 * value and the running total as its new value. Single-byte writes only add one.
 */
package melnenix.Utils.StreamingUtils;

import android.content.Context;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.OutputStream;

public class ProgressOutputStream extends OutputStream implements PropertyChangeListener{

	private long totalBytesWritten = 0;

	private PropertyChangeListener listener;
	private OutputStream out;
    
    public ProgressOutputStream(OutputStream out, Context context){
        this.out = out;
    }
    
    @Override
    public void write(int b) throws IOException {
        out.write(b);
        totalBytesWritten += 1;
    }
    
    @Override
	public void write(byte[] b) throws IOException{
		// Routes through the three-argument write so the array is counted once; calling
		// out.write(b) directly would skip the count.
		write(b,0,b.length);
    }
    
    @Override
    public void write(byte[] b,int from,int len) throws IOException{
        out.write(b, from, len);
        firePropertyChange(len);
    }
    
    @Override
    public void flush() throws IOException {
        out.flush();
    }
    
    @Override
    public void close() throws IOException {
        out.close();
    }
    
    private void firePropertyChange(long count){
    	totalBytesWritten += count;
    	if (listener != null) {
    		listener.propertyChange(new PropertyChangeEvent(this, "totalBytesRead", count, totalBytesWritten));
    	}
    }
    
	public class BytesWrittenListener implements PropertyChangeListener{
		public void propertyChange(PropertyChangeEvent evt){
			evt.getPropertyName();
		}
    }

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		evt.getPropertyName();
	}
}
