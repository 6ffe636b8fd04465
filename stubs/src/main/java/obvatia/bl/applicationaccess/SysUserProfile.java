// Stand-in for the ABSSolute client library's system user (code: the login name).
package obvatia.bl.applicationaccess;

import obvatia.bl.ABSBean;

public class SysUserProfile extends ABSBean {
  public SysUserProfile() {
  }

  public SysUserProfile(long ID) {
    super(ID);
  }
}
