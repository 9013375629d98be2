/*
 * Keeps one long-lived su shell for the class and feeds it commands. getRootInfo starts the shell
 * and sends "echo test". It marks the shell usable only if the first line read back is "test".
 * runShellCommand then writes a command plus a file's absolute path to the shell's input, and
 * exitShellCommand sends "exit". All three share the static output stream and the isRunningOk
 * flag, so getRootInfo must succeed before runShellCommand sends anything. isRootSystem separately
 * looks for an su binary in fixed folders and caches the answer.
 */
package com.brarotro.common.util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ProtectPWServer {

	/**
	 * Tri-state cache for isRootSystem: unknown until the first check, then enabled or disabled
	 * for the rest of the process.
	 */
	private static final int kSystemRootStateUnknow = -1;
	private static final int kSystemRootStateDisable = 0;
	private static final int kSystemRootStateEnable = 1;
	private static final String kSuSearchPaths[] = {"/system/bin/", "/system/xbin/",
            "/system/sbin/", "/sbin/", "/vendor/bin/" };
	private static int systemRootState = kSystemRootStateUnknow;
	private static boolean isRunningOk  = false;
	/**
	 * Input stream of the su process, shared by the three shell methods. Each getRootInfo call
	 * replaces it, and it still points at the old process's stream after a failed echo check.
	 */
	private static DataOutputStream mProcessOS = null;

	public static void exitShellCommand()
	{
		if(mProcessOS != null)
		{
			try {
				mProcessOS.writeBytes("exit\n");
				mProcessOS.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// the shell has exited, so runShellCommand sends nothing until getRootInfo passes again
		isRunningOk = false;
	}
	
	public static boolean runShellCommand(String aCommand, String aFileName)
	{
		File aFile = new File(aFileName);
		// Nothing is written if the file is missing or the shell has not passed its echo check.
		// Both cases return false, as does a write error.
		if(aFile.exists() && isRunningOk)
		{
			try
			{
				mProcessOS.writeBytes(aCommand + " " +aFile.getAbsolutePath() + "\n");
				mProcessOS.flush();
				return true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	
	public static void getRootInfo() {
	    // a shell left by an earlier call is told to exit before a new one takes its place
	    exitShellCommand();
	    try {
	        Process process = Runtime.getRuntime().exec("su");
	        OutputStream aOS = process.getOutputStream();
	        mProcessOS = new DataOutputStream(aOS);
	        InputStream aIS = process.getInputStream();
	        DataInputStream aDIS = new DataInputStream(aIS);
	        
	        String command = "echo test";
	        command = command + "\n";
	        mProcessOS.writeBytes(command);
	        // readLine blocks until su prints a line or its output closes. A null or any other
	        // line leaves isRunningOk false.
	        String aInput = aDIS.readLine();
	        if("test".equals(aInput))//检查 su 进程是否正常回显
	        {
	        	isRunningOk = true;
	        } else {
	        	process.destroy();
	        }
	    } catch (Exception e) {
	    	if (mProcessOS != null)
	    	{
	    		 try {
					mProcessOS.writeBytes("exit\n");
					mProcessOS.flush();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
	    	}
	        e.printStackTrace();
	    }

	}
	
	public static boolean isRootSystem() {
		 if (systemRootState==kSystemRootStateEnable) {
			 return true;
         } else if (systemRootState==kSystemRootStateDisable) {
             return false;
         }
      // check the known locations for an su binary
         File f = null;
		try {
			 for (String kSuSeachPath : kSuSearchPaths) {
				f = new File (kSuSeachPath + "su");
				if (f != null && f.exists()) {
				    systemRootState =  kSystemRootStateEnable;
				    return true;
				}
			 }
		} catch (Exception e) {
			e.printStackTrace();
		}
 	 	systemRootState = kSystemRootStateDisable;
 	    return false;
    }


}
