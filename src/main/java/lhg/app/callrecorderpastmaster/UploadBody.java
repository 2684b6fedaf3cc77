package lhg.app.callrecorderpastmaster;

import java.io.OutputStream;

public abstract interface UploadBody {

	public abstract boolean writeBody(OutputStream paramOutputStream);
}
