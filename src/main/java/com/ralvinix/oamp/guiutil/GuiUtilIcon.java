package com.ralvinix.oamp.guiutil;

import com.ralvinix.util.UtilResource;

import javax.swing.ImageIcon;

/**
 * Status icons in three sizes, and the icon arrays of table status columns. Each call loads a new
 * icon; array entries are indexed by the ordinal (or Boolean value) shown in the column.
 */
public class GuiUtilIcon
{
	/**
	 * Small icons (10 px) are for tables and legends, medium (16 px) for labels, large (24 px) for
	 * dialogs.
	 */
	public static enum GuiUtilIconSizeEnum
	{
		IconSizeSmall(10),
		IconSizeMedium(16),
		IconSizeLarge(24);

		public final int size;

		private GuiUtilIconSizeEnum(int size)
		{
			this.size = size;
		}
	}

	//----------
	private static ImageIcon getIcon(String fileName, GuiUtilIconSizeEnum iconSize)
	{
		return UtilResource.createImageIcon(GuiUtilIcon.class, fileName, iconSize.size, iconSize.size);
	}

	public static ImageIcon getIconActive(GuiUtilIconSizeEnum iconSize)
	{
		return getIcon("axialis_ok.png", iconSize);
	}

	public static ImageIcon getIconOK(GuiUtilIconSizeEnum iconSize)
	{
		return getIcon("axialis_ok.png", iconSize);
	}

	public static ImageIcon getIconInactive(GuiUtilIconSizeEnum iconSize)
	{
		return getIcon("axialis_delete_grey.png", iconSize);
	}

	public static ImageIcon getIconError(GuiUtilIconSizeEnum iconSize)
	{
		return getIcon("axialis_error.png", iconSize);
	}

	public static ImageIcon getIconWarning(GuiUtilIconSizeEnum iconSize)
	{
		return getIcon("axialis_warning.png", iconSize);
	}

	public static ImageIcon getIconInfo(GuiUtilIconSizeEnum iconSize)
	{
		return getIcon("axialis_info.png", iconSize);
	}

	public static ImageIcon getIconHelp(GuiUtilIconSizeEnum iconSize)
	{
		return getIcon("axialis_help.png", iconSize);
	}

	public static ImageIcon getIconSearch(GuiUtilIconSizeEnum iconSize)
	{
		return getIcon("axialis_search.png", iconSize);
	}

	public static ImageIcon getIconWait(GuiUtilIconSizeEnum iconSize)
	{
		return getIcon("axialis_wait.png", iconSize);
	}

	public static ImageIcon getIconDownload(GuiUtilIconSizeEnum iconSize)
	{
		return getIcon("axialis_download.png", iconSize);
	}

	public static ImageIcon getIconBlocked(GuiUtilIconSizeEnum iconSize)
	{
		return getIcon("axialis_blocked.png", iconSize);
	}

	public static ImageIcon getIconDisconnected(GuiUtilIconSizeEnum iconSize)
	{
		return getIcon("led24_disconnect.png", iconSize);
	}

	public static ImageIcon getIconErrorMail(GuiUtilIconSizeEnum iconSize)
	{
		return getIcon("axialis_error_mail.png", iconSize);
	}

	//---------- Icon arrays of table columns (small icons) ----------

	/**
	 * Boolean columns: false, true.
	 */
	public static ImageIcon[] getIconArrayInactiveActive()
	{
		return new ImageIcon[] { getIconInactive(GuiUtilIconSizeEnum.IconSizeSmall), getIconActive(GuiUtilIconSizeEnum.IconSizeSmall) };
	}

	public static ImageIcon[] getIconArrayErrorActive()
	{
		return new ImageIcon[] { getIconError(GuiUtilIconSizeEnum.IconSizeSmall), getIconActive(GuiUtilIconSizeEnum.IconSizeSmall) };
	}

	public static ImageIcon[] getIconArrayInactiveWarning()
	{
		return new ImageIcon[] { getIconInactive(GuiUtilIconSizeEnum.IconSizeSmall), getIconWarning(GuiUtilIconSizeEnum.IconSizeSmall) };
	}

	public static ImageIcon[] getIconArrayInactiveError()
	{
		return new ImageIcon[] { getIconInactive(GuiUtilIconSizeEnum.IconSizeSmall), getIconError(GuiUtilIconSizeEnum.IconSizeSmall) };
	}

	/**
	 * RFP sync states: inactive, not synchronized, searching, synchronized.
	 */
	public static ImageIcon[] getIconArrayErrorSearchSearchActive()
	{
		return new ImageIcon[] { getIconError(GuiUtilIconSizeEnum.IconSizeSmall), getIconSearch(GuiUtilIconSizeEnum.IconSizeSmall),
				getIconSearch(GuiUtilIconSizeEnum.IconSizeSmall), getIconActive(GuiUtilIconSizeEnum.IconSizeSmall) };
	}

	/**
	 * Status column: don't care, OK, warning, error.
	 */
	public static ImageIcon[] getIconInactiveOKWarningError()
	{
		return new ImageIcon[] { getIconInactive(GuiUtilIconSizeEnum.IconSizeSmall), getIconOK(GuiUtilIconSizeEnum.IconSizeSmall),
				getIconWarning(GuiUtilIconSizeEnum.IconSizeSmall), getIconError(GuiUtilIconSizeEnum.IconSizeSmall) };
	}

	/**
	 * OmiMessage.MonitoringStateType: Unknown, Available, Warning, Unavailable, Escalated, as in
	 * the legend of PpUserMonitorTaskPanel.
	 */
	public static ImageIcon[] getIconArrayUserMonitoringState()
	{
		return new ImageIcon[] { getIconInactive(GuiUtilIconSizeEnum.IconSizeSmall), getIconActive(GuiUtilIconSizeEnum.IconSizeSmall),
				getIconWarning(GuiUtilIconSizeEnum.IconSizeSmall), getIconError(GuiUtilIconSizeEnum.IconSizeSmall),
				getIconErrorMail(GuiUtilIconSizeEnum.IconSizeSmall) };
	}
}
