/*
 * Keeps one process-wide default Workspace and a flag saying whether Python created it.
 * setWorkspace clears the flag, newPythonWorkspace sets it after a license check, and
 * closePythonWorkspace reads it so that it closes only workspaces Python created.
 */
package com.torrerio.jsuperpy;

import com.torrerio.data.Workspace;
import com.torrerio.jsuperpy.license.LoginResult;
import com.torrerio.jsuperpy.license.PythonLicense;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class RegisterWorkspace {
	
	private static Workspace m_default;
	
	private static boolean m_createdByPython = false;
	
	private RegisterWorkspace() {
	}
	
	public static Workspace getWorkspace() {
		return m_default;
	}
	
	public static void setWorkspace(Workspace workspace) {
		m_default = workspace;
		m_createdByPython = false;
	}
	
	/**
	 * Throws with the license message unless the check returns OK's code. The new workspace then
	 * replaces m_default.
	 */
	public static Workspace newPythonWorkspace() {
		LoginResult licResult = PythonLicense.check();
		
		if (licResult.code() != LoginResult.OK().code()) {
			throw new RuntimeException(licResult.message());
		}
		
		m_default = new Workspace();
		
		String caption = getUniqueName("workspace");
		m_default.setCaption(caption);
		m_createdByPython = true;
		
		System.out.println(now() + ": Create new workspace object from python side: " + caption);
		
		return m_default;
	}
	
	public static boolean isCreatedByPython() {
		return m_createdByPython;
	}
	
	/**
	 * Returns false when there is no workspace or when close throws; in the second case m_default
	 * stays set.
	 */
	public static boolean closeWorkspace() {
		if (m_default != null) {
			try {
				String caption = m_default.getCaption();
				m_default.close();
				m_default = null;
				
				System.out.println(now() + ": close workspace : " + caption);
				return true;
			} catch (Exception e) {
				return false;
			}
		}
		
		return false;
	}
	
	public static boolean closePythonWorkspace() {
		if (isCreatedByPython()) {
			return closeWorkspace();
		}
		
		return false;
	}
	
	private  static String now() {
		Date now = new Date();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		//Time format (24-hour clock)
		return df.format(now);
	}
	
	/**
	 * Gives caption_MMddHH_threadId, for example workspace_MMddHH_1. Names made by the same thread
	 * within the same hour repeat.
	 */
	private static String getUniqueName(String caption) {
		Date now = new Date();
		SimpleDateFormat df = new SimpleDateFormat("MMddHH");
		return String.format("%s_%s_%d", caption, df.format(now), Thread.currentThread().getId());
	}
}
