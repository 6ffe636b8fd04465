/*
 * Session-scoped named bean that answers every access-mode request with full access, whatever
 * dialog is passed in.
 */
package obvatia.scan.controller;

import obvatia.x.menu.AccessLevel;
import obvatia.x.menu.ILicenseMenus;
import obvatia.x.menu.IWebDialog;

import javax.enterprise.context.SessionScoped;
import javax.inject.Named;

@SessionScoped
@Named
public class LicenseMenus implements ILicenseMenus {
	
	@Override
	public AccessLevel getAccessMode(IWebDialog dialog) {
		return AccessLevel.FULL;
	}

}
