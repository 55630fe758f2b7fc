/*
 * Downloads one file from a URL into the app's private Download directory step by step: Download
 * opens the connection and output file and keeps the request in static fields, then each Process
 * call copies one chunk and reports progress to TUpdate. Process must be called repeatedly until
 * it returns 1; a failed read restarts the whole download.
 */
package engine.app;

import CalviLio.app.SKDefence;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class THTTP
{
    public static boolean IsCompleted;
    public static int FileSize, FilePos;
    public static String FileName, FileURL;

    static byte Buffer[] = new byte[32768];
    static InputStream InStream;
    static FileOutputStream OutStream;

    /**
     * Returns true only when both the network stream and the file opened; append false truncates
     * any earlier copy. Connect and read timeouts are 3000 ms each.
     */
    public static boolean Download(int pFileSize, String pFileName, String pFileURL)
    {
        boolean Res = false;
        IsCompleted = false;
        FileSize = pFileSize;
        FilePos = 0;
        FileName = pFileName;
        FileURL = pFileURL;
        try
        {
            File fp = null;
            String SaveDir;
            fp = SKDefence.me.getDir("Download", Context.MODE_PRIVATE);
            SaveDir = fp.getAbsolutePath();
            fp = new File(SaveDir + "/" + pFileName);

            TSystem.Debug("THTTP::Download()", pFileName);
            URL url = new URL(FileURL);
            URLConnection conn = url.openConnection();
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(3000);
            InStream = conn.getInputStream();
            OutStream = new FileOutputStream(fp, false);
            Res = true;
        }
        catch (IOException e)
        {
            TSystem.Debug("THTTP::Download() Error : ", e.getMessage());
        }

        return Res;
    }

    /**
     * Returns -1 with no open stream, 0 after writing one chunk of at most 32768 bytes, and 1 once
     * end of stream closes both files. E.g. 70000 bytes read in full chunks take three calls
     * returning 0, then one returning 1.
     */
    public static int Process()
    {
        int Res = -1, Count;

        try
        {
            if (InStream != null)
            {
                Count = InStream.read(Buffer);
                if (Count < 0)
                {
                    IsCompleted = true;
                    OutStream.close();
                    InStream.close();
                    InStream = null;

                    if (TUpdate.IsProcessing())
                    {
                        if (TUpdate.Step == TDefine.UPDATE_STEP_FILE)
                            TUpdate.SetProgress(FilePos, true);
                        TUpdate.SetDownloadCount();
                    }

                    Res = 1;
                }
                else
                {
                    OutStream.write(Buffer, 0, Count);
                    OutStream.flush();
                    FilePos += Count;

                    if (TUpdate.IsProcessing() && (TUpdate.Step == TDefine.UPDATE_STEP_FILE))
                        TUpdate.SetProgress(FilePos, false);

                    Res = 0;
                }
            }
        }
        catch (Exception e)
        {
            if( e.getMessage() == null)
            {
                TSystem.Debug("THTTP::Process()", "다운로드 실패" );
            }
            else
            {
                TSystem.Debug("THTTP::Process()", e.getMessage());
            }

            // Both streams are closed and the download restarts with FilePos back at 0; this call
            // returns -1.
            try { InStream.close(); OutStream.close(); } catch (Exception c) {}
            Download(FileSize, FileName, FileURL);
        }

        return Res;
    }
}
