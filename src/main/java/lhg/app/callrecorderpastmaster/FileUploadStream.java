/*
 * Streams a local file into an upload request body, posting percentage progress to the login
 * checker's progress handler as it goes. writeBody reads localDir/fileName in 30720-byte chunks,
 * writes each to the given stream, and returns true only when the whole file was copied and the
 * stream closed without error. Between chunks it stops early, returning false, once the login
 * checker is inactive or the owning upload task has stopped.
 */
package lhg.app.callrecorderpastmaster;

import android.os.Message;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

final class FileUploadStream implements UploadBody {

	private final String fileName;
	private final String localDir;
	final UploadTask task;

	FileUploadStream(UploadTask aUploadTask, String aLocalDir, String aFileName) {
		task = aUploadTask;

		localDir = aLocalDir;
		fileName = aFileName;
	}

	public final boolean writeBody(OutputStream paramOutputStream) {

		BufferedInputStream bufferedInputStream;
		boolean bResult = false;

		StringBuilder pathBuilder;
		bufferedInputStream = null;

		pathBuilder = new StringBuilder();
		pathBuilder.append(localDir);
		pathBuilder.append("/");
		pathBuilder.append(fileName);
		// A missing path or a directory returns false before anything is written.
		File localFile = new File(pathBuilder.toString());
		if (!localFile.exists())
            return bResult;
		if (!localFile.isFile())
            return bResult;
		long nTempFileLength = localFile.length();
        long nTempWrittenLength = 0L;
        int nTempProgressIndex = 0;

        try
        {
          bufferedInputStream = new BufferedInputStream(new FileInputStream(localFile));

          byte[] arrBuffers = new byte[30720];

          int nCount = 0;

          while (true)
          {
            nCount = bufferedInputStream.read(arrBuffers);
            // read returns -1 at end of file; a zero count is also taken as the end and counts as
            // success.
            if (nCount <= 0) {
              bResult = true;
              break;
            }
            paramOutputStream.write(arrBuffers, 0, nCount);
            nTempWrittenLength += nCount;
            int percent = RecordFileStore.percent(nTempWrittenLength, nTempFileLength);

            // report progress only when the percentage changed
            if (nTempProgressIndex != percent) {
              if (task.client.progressHandler != null) {
                Map arrProgressMap = new HashMap();
                arrProgressMap.put("fname", fileName);
                // Progress travels as a decimal string under "progress" with the name under
                // "fname", the form ProgressUpdateHandler parses.
                arrProgressMap.put("progress", ""+percent);
                Message msg = task.client.progressHandler.obtainMessage();
                msg.what = 0;
                msg.obj = arrProgressMap;
                task.client.progressHandler.sendMessage(msg);
              }
            }
            // stop before the end when the login or this task is no longer active
            if ((nTempFileLength != nTempWrittenLength) && (!task.client.isActive() || !task.isRunning())) {
              bResult = false;
              break;
            }
            nTempProgressIndex = percent;
          }

        }
        catch (IOException e)
        {
          e.printStackTrace();
          bResult = false;
        }

        // A failed close also turns the result false, even after a complete copy.
        if (bufferedInputStream != null)
          try
          {
            bufferedInputStream.close();
          }
          catch (IOException e)
          {
            e.printStackTrace();
            bResult = false;
          }

        return bResult;
	}
}
