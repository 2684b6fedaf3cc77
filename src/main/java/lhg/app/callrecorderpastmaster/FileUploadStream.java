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

		StringBuilder localStringBuilder;
		bufferedInputStream = null;

		localStringBuilder = new StringBuilder();
		localStringBuilder.append(localDir);
		localStringBuilder.append("/");
		localStringBuilder.append(fileName);
		File localFile = new File(localStringBuilder.toString());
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
            if (nCount <= 0) {
              bResult = true;
              break;
            }
            paramOutputStream.write(arrBuffers, 0, nCount);
            nTempWrittenLength += nCount;
            int k = RecordFileStore.percent(nTempWrittenLength, nTempFileLength);

            // report progress only when the percentage changed
            if (nTempProgressIndex != k) {
              if (task.client.progressHandler != null) {
                Map arrProgressMap = new HashMap();
                arrProgressMap.put("fname", fileName);
                arrProgressMap.put("progress", ""+k);
                Message localMessage = task.client.progressHandler.obtainMessage();
                localMessage.what = 0;
                localMessage.obj = arrProgressMap;
                task.client.progressHandler.sendMessage(localMessage);
              }
            }
            // stop before the end when the login or this task is no longer active
            if ((nTempFileLength != nTempWrittenLength) && (!task.client.isActive() || !task.isRunning())) {
              bResult = false;
              break;
            }
            nTempProgressIndex = k;
          }

        }
        catch (IOException localIOException)
        {
          localIOException.printStackTrace();
          bResult = false;
        }

        if (bufferedInputStream != null)
          try
          {
            bufferedInputStream.close();
          }
          catch (IOException bResult2)
          {
            bResult2.printStackTrace();
            bResult = false;
          }

        return bResult;
	}
}
