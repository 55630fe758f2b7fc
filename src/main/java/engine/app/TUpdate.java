/*
 * Runs a content update on a background thread that the constructor starts, driven by the static
 * Step state machine. The thread fetches VersionList.dat and keeps the versions newer than the
 * stored current one. It then fetches one list file per such version, merges those lists into a
 * table of unique files, downloads each file, and records the newest version. All state is static
 * and shared with other threads: callers read progress through the getters, and THTTP transfers
 * are polled through IsCompleted and Process. When Auto is false, failures post a dialog message
 * and set Step to UPDATE_STEP_WAIT.
 */
package engine.app;

import CalviLio.app.SKDefence;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Scanner;

public class TUpdate implements Runnable {
	/**
	 * Checked once per loop pass in run; setting it makes the thread call Release and return.
	 */
	public static volatile boolean ExitMode;
	/**
	 * 999 is the idle value: IsProcessing counts only 1..998 as active, and Release restores 999
	 * so the run loop ends.
	 */
	public static int Step = 999;

	static Thread UpdateThread;
	static boolean OnlyWifi;
	static int StartList;
	static int EndList;
	static String LatestVersion;
	static String CurrVersion;
	static String WorkVersion;
	static SUpdateList[] stList;
	static String[] VersionList;
	static boolean Auto;
	static String UpdateURL;
	static String AppVersion;
	static int ErrorCount;
	static int DownloadNumber;
	static int DownloadCount;
	static long DownloadCurrSize;
	/**
	 * Bytes of files already finished; SetProgress adds the in-flight bytes on top of it to get
	 * DownloadCurrSize.
	 */
	static long __DownloadCurrSize;
	static long DownloadTotalSize;
	static float DownloadPercent;

	/**
	 * Every field that run reads is set before the thread starts, since run begins at once on the
	 * new thread.
	 */
	public TUpdate(String pAppVersion, String pURL, boolean pOnlyWifi) {
		OnlyWifi = pOnlyWifi;
		Auto = true;

		int i;

		stList = new SUpdateList[TDefine.UPDATE_MAX_FILE];
		for (i = 0; i < TDefine.UPDATE_MAX_FILE; i++)
			stList[i] = new SUpdateList();

		// Slots start as empty strings because LoadList stops at the first zero-length entry;
		// GetVersionInfo overwrites only the first DownloadNumber slots.
		VersionList = new String[TDefine.UPDATE_MAX_VERSION];
		for (i = 0; i < TDefine.UPDATE_MAX_VERSION; i++)
			VersionList[i] = new String();

		AppVersion = pAppVersion;
		UpdateURL = pURL;
	
		UpdateThread = new Thread(this);
		UpdateThread.start();
	}

	public static void Release() {
		int i;

		for (i = 0; i < TDefine.UPDATE_MAX_VERSION; i++)
			VersionList[i] = null;
		VersionList = null;
		for (i = 0; i < TDefine.UPDATE_MAX_FILE; i++)
			stList[i] = null;
		stList = null;

		Step = 999;
	}

	public static boolean IsProcessing() {
		if (Step > 0 && Step < 999)
			return true;
		return false;
	}

	public static boolean IsAuto() {
		return Auto;
	}

	/**
	 * The percent is updated only in the list phase, using integer division: with 1 of 3 lists
	 * done, 1*100/3 gives 33.
	 */
	public static void SetDownloadCount() {
		DownloadCount++;

		switch (Step) {
		case TDefine.UPDATE_STEP_LIST:
			DownloadPercent = DownloadCount * 100 / DownloadNumber;
			break;
		}
	}

	/**
	 * CurrentVersion.dat in the private Download directory is what GetVersionInfo reads on the
	 * next run to skip versions already applied.
	 */
	static boolean SaveLatestVersion() {
		boolean Result = false;

		try {
			String DownloadPath = SKDefence.me.getDir("Download", Context.MODE_PRIVATE).getAbsolutePath();
			BufferedWriter fp = new BufferedWriter(new FileWriter(DownloadPath + "/CurrentVersion.dat"));

			fp.write(LatestVersion);
			fp.flush();
			fp.close();

			Result = true;
		} catch (Exception e) {
			TSystem.Debug("TUpdate::SaveLatestVersion()", e.getMessage());
		}

		return Result;
	}

	/**
	 * A completed chunk is folded into the base total. For example, with 1000 bytes finished, 200
	 * in flight and 4000 in total, DownloadCurrSize is 1200 and the percent is 30.
	 */
	public static void SetProgress(int pSize, boolean pCompleted) {
		if (pCompleted == true) {
			__DownloadCurrSize += pSize;
			pSize = 0;
		}

		DownloadCurrSize = __DownloadCurrSize + pSize;
		DownloadPercent = ((DownloadCurrSize) * 100.f / DownloadTotalSize);
	}

	/**
	 * Returns -1 if VersionList.dat cannot be read, 0 if nothing is newer and 1 otherwise. The
	 * current version falls back to AppVersion when no saved file exists.
	 */
	static int GetVersionInfo() {
		String DownloadPath = SKDefence.me.getDir("Download", Context.MODE_PRIVATE).getAbsolutePath();

		try {
			BufferedReader fp = new BufferedReader(new FileReader(DownloadPath + "/CurrentVersion.dat"));
			Scanner scan = new Scanner(fp);
			CurrVersion = scan.next();

			fp.close();
			scan.close();
		} catch (Exception e) {
			CurrVersion = AppVersion;
		}

		BufferedReader fp = null;
		try {
			fp = new BufferedReader(new FileReader(DownloadPath + "/VersionList.dat"));
			Scanner scan = new Scanner(fp);
			String VersionStr;

			// Resets the counters so the list phase starts at VersionList[0].
			DownloadCount = 0;
			DownloadNumber = 0;
			while (scan.hasNext()) {
				VersionStr = scan.next();
				if (VersionStr.length() <= 0)
					break;
				// Only the first token of each line is the version; the rest of the line is
				// skipped.
				scan.nextLine();

				// Versions are compared as plain strings, and reading stops at the first one not
				// above the current version. The list is therefore read newest first: with current
				// "1.02" and lines "1.04", "1.03", "1.02", two versions are kept and LatestVersion
				// becomes "1.04".
				if (CurrVersion.compareTo(VersionStr) >= 0)
					break;

				VersionList[DownloadNumber] = VersionStr;
				TSystem.Debug("TUpdate::GetVersionInfo()", "VersionList : " + VersionList[DownloadNumber]);

				DownloadNumber++;
			}

			scan.close();
		} catch (Exception e) {
			TSystem.Debug("TUpdate::GetVersionInfo()", "최신 버전 정보를 읽을 수 없습니다.");
			try { if (fp != null) fp.close(); } catch (Exception c) {}
			return -1;
		}

		if (DownloadNumber == 0) {
			TSystem.Debug("TUpdate::GetVersionInfo()", "최신 버전입니다.");
			return 0;
		}

		LatestVersion = VersionList[0];
		return 1;
	}

	/**
	 * Saves the list for VersionList[DownloadCount] as <version>.dat, which is the file LoadList
	 * later opens.
	 */
	static void DownList() {
		TSystem.Debug("TUpdate::DownList()", UpdateURL + "/List/" + VersionList[DownloadCount] + ".dat" + ", "
				+ VersionList[DownloadCount] + ".dat");

		THTTP.Download(0, VersionList[DownloadCount] + ".dat", UpdateURL + "/List/" + VersionList[DownloadCount] + ".dat");
	}

	/**
	 * Each list line holds a version, a size and a file name. Lists are read in VersionList order,
	 * newest first, so the first entry seen for a name wins. Returns -1 on a read error, 0 when
	 * free space is below the summed size, and 1 otherwise, with DownloadNumber set to the number
	 * of unique files.
	 */
	static int LoadList() {
		int i, j;

		String VersionStr, FileName;
		int FileSize, Count;
		boolean IsFind;

		Count = 0;

		BufferedReader fp = null;
		try {
			for (i = 0; i < TDefine.UPDATE_MAX_VERSION; i++) {
				if (VersionList[i].length() == 0)
					break;

				String DownloadPath = SKDefence.me.getDir("Download", Context.MODE_PRIVATE).getAbsolutePath();
				fp = new BufferedReader(new FileReader(DownloadPath + "/" + VersionList[i] + ".dat"));
				Scanner scan = new Scanner(fp);

				while (scan.hasNext()) {
					VersionStr = scan.next();
					if (VersionStr.length() <= 0)
						break;

					FileSize = scan.nextInt();
					FileName = scan.next();

					scan.nextLine();

					IsFind = true;
					// Linear search over the entries kept so far; a match means a newer version
					// already supplies this file.
					for (j = 0; j < Count; j++) {
						if (stList[j].FileName.compareTo(FileName) == 0) {
							IsFind = false;
							break;
						}
					}

					if (IsFind) {
						stList[Count].FileSize = FileSize;
						stList[Count].Version = VersionStr;
						stList[Count].FileName = FileName;
						Count++;
					}
				}

				fp.close();
			}
		} catch (Exception e) {
			TSystem.Debug("TUpdate::LoadList()", "Error : " + e.getMessage());
			try { if (fp != null) fp.close(); } catch (Exception c) {}
			return -1;
		}

		for (i = 0; i < Count; i++) {
			DownloadTotalSize += stList[i].FileSize;
		}

		TSystem.Debug("TUpdate::LoadList()", "TotalSize : " + DownloadTotalSize / 1024L + "KB");
		if (TSystem.GetFreeSpace() < (DownloadTotalSize))
			return 0;

		DownloadNumber = Count;
		return 1;
	}

	/**
	 * Fetches from <URL>/Version/<version>/<name> and saves the file under its name with ".pac"
	 * removed.
	 */
	static void DownFile() {
		String FileName;
		String FileURL;

		FileURL = UpdateURL + "/Version/" + stList[DownloadCount].Version;
		FileName = stList[DownloadCount].FileName.replace(".pac", "");
		THTTP.Download(0, FileName, FileURL + "/" + stList[DownloadCount].FileName);
	}

	@Override
	public void run() {
		int R;

		// If the first download reports failure, the thread ends with Step left unchanged.
		if (THTTP.Download(0, "VersionList.dat", UpdateURL + "/VersionList.dat") == false)
			return;

		Step = TDefine.UPDATE_STEP_VERSION;
		while (IsProcessing()) 
		{
			if(TUpdate.ExitMode == true)
			{
				Release();
				TSystem.Debug("TUpdate", "업데이트 쓰레드 종료!");
				return;
			}

			
			// Step logic runs only when no transfer is pending, so each step issues at most one
			// download and then waits for THTTP to finish it.
			if (THTTP.IsCompleted == false) {
				THTTP.Process();
			} else {
				switch (Step) {
				case TDefine.UPDATE_STEP_VERSION:
					R = GetVersionInfo();
					switch (R) {
					case 0: // 최신 버전
						Release();
						return;
					case 1:
						if (Auto) {
							Step = TDefine.UPDATE_STEP_LIST;
						} else {
							SKDefence.me.HandlerMessage.sendEmptyMessage(TDefine.MSG_DIALOG_UPDATE_START);
							Step = TDefine.UPDATE_STEP_WAIT;
						}

						break;
					default:
						if (Auto) {
							ExitMode = true;
						} else {
							SKDefence.me.HandlerMessage.sendEmptyMessage(TDefine.MSG_DIALOG_UPDATE_ERROR);
							Step = TDefine.UPDATE_STEP_WAIT;
						}
						
						break;
					}

					break;
				case TDefine.UPDATE_STEP_LIST:
					// All list files are fetched: the count is reset for the file phase, and the
					// first file is requested straight away.
					if (DownloadCount == DownloadNumber) {
						DownloadCount = 0;

						R = LoadList();
						switch (R) {
						case 1:
							DownFile();
							Step = TDefine.UPDATE_STEP_FILE;
							break;
						case 0:
							if (Auto) {
								ExitMode = true;
							} else {
								SKDefence.me.HandlerMessage.sendEmptyMessage(TDefine.MSG_DIALOG_UPDATE_SPACE);
								Step = TDefine.UPDATE_STEP_WAIT;
							}
							break;
						case -1:
							if (Auto) {
								ExitMode = true;
							} else {
								TSystem.Debug("TUpdate::Process()", "파일 리스트 오류.");
								SKDefence.me.HandlerMessage.sendEmptyMessage(TDefine.MSG_DIALOG_UPDATE_ERROR);
								Step = TDefine.UPDATE_STEP_WAIT;
							}
							break;
						}
					} else {
						// The Wi-Fi rule is checked again before every single download, not only
						// once.
						if ((TSystem.IsWifi() || !OnlyWifi)) {
							DownList();
						} else {
							if (Auto) {
								ExitMode = true;
							} else {
								SKDefence.me.HandlerMessage.sendEmptyMessage(TDefine.MSG_DIALOG_UPDATE_NOTWIFI);
								Step = TDefine.UPDATE_STEP_WAIT;
							}
						}
					}
					break;
				case TDefine.UPDATE_STEP_FILE:
					if (DownloadCount == DownloadNumber) {
						// The version is saved only after every file is done, so an interrupted
						// update leaves the old version on record and lists the same versions next
						// time.
						if (SaveLatestVersion())
							Step = TDefine.UPDATE_STEP_END;
						else
							Step = TDefine.UPDATE_STEP_WAIT;
					} else {
						if ((TSystem.IsWifi() || !OnlyWifi)) {
							DownFile();
						} else {
							if (Auto) {
								ExitMode = true;
							} else {
								SKDefence.me.HandlerMessage.sendEmptyMessage(TDefine.MSG_DIALOG_UPDATE_NOTWIFI);
								Step = TDefine.UPDATE_STEP_WAIT;
							}
						}
					}

					break;
				case TDefine.UPDATE_STEP_END:
					if (Auto) {
					} else {
						SKDefence.me.HandlerMessage.sendEmptyMessage(TDefine.MSG_DIALOG_UPDATE_COMPLETE);
					}
					Release();
					return;
				}
			}
		}
	}

	public static long GetDownloadCurrSize() {
		return DownloadCurrSize;
	}

	public static long GetDownloadTotalSize() {
		return DownloadTotalSize;
	}

	public static float GetDownloadPercent() {
		return DownloadPercent;
	}

	public static int GetDownloadCount() {
		return DownloadCount;
	}

	public static int GetDownloadNumber() {
		return DownloadNumber;
	}
}
