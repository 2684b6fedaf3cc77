package lhg.app.callrecorderpastmaster;

import java.io.OutputStream;

public interface UploadBody {

	public boolean writeBody(OutputStream out);
}
