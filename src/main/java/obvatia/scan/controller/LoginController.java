/*
 * Runs a two-step login for the web client. The first step checks the login name and password
 * against the application server, loads the business unit and workstation lists, and preselects
 * both from IDs posted from the browser's local storage, or from the user's stored preferences
 * where those IDs are unusable. The visibility flags move the page from the credentials panel to
 * the selection panel. actionProceed then validates the choice, may create a new workstation, logs
 * in through the proxy, fills the HTTP session and loads the business unit with its plant. Logging
 * off logs out of the server, clears and invalidates the session and ends the conversation.
 */
package obvatia.scan.controller;

import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.applicationaccess.webX.SystemUserPreference;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Plant;
import obvatia.bl.session.UserSession;
import obvatia.dto.DTOCode;
import obvatia.dto.plant.DTOBusinessUnit;
import obvatia.dto.printserver.DTOListFormPrintConfiguration;
import obvatia.exceptions.InvalidSysUserException;
import obvatia.exceptions.ServerArchipelException;
import obvatia.exceptions.UniqueConstrainedException;
import obvatia.proxy.WebClientProxyAppServer;
import obvatia.scan.menu.WebPage;
import obvatia.x.util.AppClient;
import obvatia.x.util.ConversationBean;
import obvatia.x.util.Logger;
import obvatia.x.util.UtilResources;
import obvatia.x.util.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.enterprise.context.SessionScoped;
import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.inject.Inject;
import javax.inject.Named;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.primefaces.PrimeFaces;

@Named
@SessionScoped
public class LoginController implements Serializable {

    private final static Logger logger = new Logger(LoginController.class);

    private static final long serialVersionUID = 1L;

    /**
     * Created once per session in init and used for the server calls made directly in this class;
     * after login it is also stored in the session under KEY_PROXYAPPSERVER.
     */
    private WebClientProxyAppServer proxy;

    // USER PASS
    private String loginName;
    private String password;

    // workstation
    private String workstationCode;
    private ArrayList<DTOBusinessUnit> businessUnitList = new ArrayList<>();
    private ArrayList<DTOCode> workstationList = new ArrayList<>();
    private DTOCode selectedWorkstation;
    private DTOBusinessUnit selectedBusinessUnit;
    /**
     * Kept in step with selectedBusinessUnit's ID by actionProceed, actionChangeBU and
     * changeBusinessUnit.
     */
    private long selectedBusinessUnitID;

    /**
     * Non-null once the name and password were accepted. actionValidateUserPass skips the server
     * check while it is set, and both actionBack and an unexpected error in that method clear it.
     */
    private SysUserProfile sysUser;

    /**
     * Panel switches: userPassVisible shows the credentials, wsbuVisible the workstation and
     * business unit selection, and addwsVisible the fields for a new workstation.
     */
    private boolean userPassVisible = true;
    private boolean wsbuVisible;
    private boolean addwsVisible;

    // used when new workstation is inserted
    private String newWSCode;
    private String newWSDesc;
    /**
     * Plant of the selected business unit, filled by calculatePlantID; a value below 1 means it
     * has not been computed yet.
     */
    private long plantID;
    /**
     * IDs the page posts from the browser's local storage; 0, a negative value or an ID missing
     * from the loaded lists counts as unusable.
     */
    private long storageWSID;
    private long storageBUID;

    /**
     * When true, a successful credential check stops on the selection panel instead of proceeding
     * on its own.
     */
    private boolean requestedConfig;

    /**
     * Only the exact string "true" counts as consent, and consent is what allows the IDs to be
     * written back to local storage.
     */
    private String cookieConsent = "";

    @Inject
    private ConversationBean conversation;

    @PostConstruct
    public void init() {

        try {

            // If construction throws, only the log records it and proxy stays null.
            proxy = new WebClientProxyAppServer(AppClient.getInstance(), true);

        } catch (Exception e) {
            logger.error("", e);
        }
    }

    /**
     * Must run before loadDataFromLocalStorageAndDatabase, whose validity checks and lookups
     * search these two lists.
     */
    private void loadBusinessUnitAndWorkstationComboboxes() throws ServerArchipelException {
        businessUnitList = proxy.getAppServerMgr().getAllBusinessUnitsForLogin();
        workstationList = proxy.getAppServerMgr().getAllWorkstationsForLogin();
    }

    /**
     * Selects the workstation and business unit from the IDs kept in the client's local storage.
     * When a stored ID is not valid, the value from the user's preferences in the database is used instead.
     *
     * @return true - we have valid data for both WS and BU and the user may proceed, false - otherwise, configuration required
     * @throws ServerArchipelException
     */
    private boolean loadDataFromLocalStorageAndDatabase() throws ServerArchipelException {

        Map<String, SystemUserPreference> prefMap;
        // -1 stays when neither source gives an ID, so the lookups below return null unless some
        // entry has ID -1.
        long selectedWorkstationID = -1;
        long selectedBusinessUnitID = -1;

        prefMap = new HashMap<>();

        // A stored ID counts only if it is positive and present in the freshly loaded list, so an
        // ID that is no longer offered falls back to the database preference.
        boolean loClientSaneWS = isStoredWSValid(storageWSID);
        boolean loClientSaneBU = isStoredBUValid(storageBUID);

        // if we need info from DB
        if (!loClientSaneWS || !loClientSaneBU) {
            // Preferences are fetched only when at least one stored ID is unusable; otherwise the
            // empty map is never read.
            prefMap = proxy.getAppServerMgr().getSystemUserPreferences(sysUser.getID());
        }

        // init WS for proceeding
        if (loClientSaneWS) { // WS stored on the client is valid
            selectedWorkstationID = storageWSID;
        } else { // no valid WS on the client - use web server db then
            // Example: stored WS 0 and preference CURRENT_WORKSTATION "42" give ID 42. A
            // non-numeric value makes parseLong throw NumberFormatException, which reaches the
            // generic catch in actionValidateUserPass.
            if (prefMap.get("CURRENT_WORKSTATION") != null) {
                if (prefMap.get("CURRENT_WORKSTATION").getValue() != null) {
                    selectedWorkstationID = Long.parseLong(prefMap.get("CURRENT_WORKSTATION").getValue());
                }
            }
        }

        // init BU for proceeding
        if (loClientSaneBU) { // BU stored on the client is valid
            selectedBusinessUnitID = storageBUID;
        } else { // no valid BU on the client - use web server db then
            if (prefMap.get("CURRENT_BU") != null) {
                if (prefMap.get("CURRENT_BU").getValue() != null) {
                    selectedBusinessUnitID = Long.parseLong(prefMap.get("CURRENT_BU").getValue());
                }
            }
        }

        // The preference IDs are not checked against the lists beforehand, so one that is not in
        // the list yields null here and the method returns false.
        selectedWorkstation = findWorkstation(this.workstationList, selectedWorkstationID);
        selectedBusinessUnit = findBusinessUnit(this.businessUnitList, selectedBusinessUnitID);
        return selectedWorkstation != null && selectedBusinessUnit != null; // if we have a valid WS and BU, user may proceed
    }

    private boolean isStoredBUValid(long id) {
        return id > 0 && businessUnitList.stream().anyMatch(p -> p.getID() == id);
    }

    private boolean isStoredWSValid(long id) {
        return id > 0 && workstationList.stream().anyMatch(p -> p.getID() == id);
    }

    /**
     * Step one. It returns null, which keeps the page, on every path except the automatic proceed,
     * where actionProceed's outcome is returned.
     */
    public String actionValidateUserPass() {

        // first check whether enter name was added
        if (loginName == null || loginName.trim().isEmpty()) { // password MAY BE empty, so we do not check it
            Utils.addInfoMessage("WebClientX_General_Res", "error.login.userName.required", "loginForm");
            return null;
        }

        try {
            // An already accepted user is reused, so a repeated submit after the selection step
            // does not hit the server check again.
            if (sysUser == null) {
                // The login name is sent trimmed and upper-cased and the password only trimmed;
                // actionProceed later logs in with the same transformed values.
                sysUser = proxy.getAppServerMgr().checkUserPassCombination(loginName.trim().toUpperCase(), password.trim());
            }

            if (sysUser == null) {
                Utils.addErrorMessage("WebClientX_General_Res", "error.login.invalid", "loginForm");
                return null;
            } else {

                loadBusinessUnitAndWorkstationComboboxes();

                // get the config from the localStorage,
                // falling back to the db for whatever is missing there
                boolean storageOK = loadDataFromLocalStorageAndDatabase();

                // The panel switches before the proceed decision, so if proceeding fails the user
                // is already on the selection panel to fix the choice.
                userPassVisible = false;
                wsbuVisible = true;

                if (requestedConfig || !storageOK) {
                    return null;

                } else {
                    return actionProceed();
                }
            }
        } catch (InvalidSysUserException erse) {
            logger.info(UtilResources.translate("WebClientX_General_Res", "error.login.invalid"));
            Utils.addWarningMessage("WebClientX_General_Res", "error.login.invalid", "loginForm");
        } catch (Exception ex) {
            sysUser = null; // the next attempt checks the login name and password again
            logger.error(UtilResources.translate("WebClientX_General_Res", "error.appserver.fatalerror"), ex);
            Utils.addErrorMessage("WebClientX_General_Res", "error.appserver.fatalerror", "loginForm");
        }

        return null;
    }

    /**
     * Step two, also called directly from step one. It checks the business unit, then the
     * workstation, then the new-workstation fields; each failure adds a message and returns null,
     * and success returns the redirect of WebPage.ROUTE_RETURNS.
     */
    public String actionProceed() {
        try {
            if (this.selectedBusinessUnit == null) {
                Utils.addInfoMessage("WebClientX_General_Res", "error.login.businessunit.required", "loginForm");
                return null;
            }
            if (this.selectedWorkstation == null) {
                Utils.addInfoMessage("WebClientX_General_Res", "error.login.workstation.required", "loginForm");
                return null;
            }

            // An ID below 1 while the add panel is shown means the add entry was chosen, so the
            // workstation is created before logging in.
            if ((this.selectedWorkstation.getID() < 1) && (this.addwsVisible)) {
                // Only the empty string is rejected here; actionChangeWorkstation sets the
                // description to "" so that an untouched field is caught.
                if ("".equals(newWSCode)) {
                    Utils.addInfoMessage("WebClientX_General_Res", "error.login.wscode.required", "loginForm");
                    return null;
                }
                if ("".equals(newWSDesc)) {
                    Utils.addInfoMessage("WebClientX_General_Res", "error.login.wsdesc.required", "loginForm");
                    return null;
                }

                try {
                    // The server returns the new workstation's ID. It replaces the add entry as
                    // the selection and is appended to the list so that later lookups by ID find
                    // it.
                    this.selectedWorkstation = new DTOCode(createNewWorkstation(), newWSCode, newWSDesc);
                } catch (UniqueConstrainedException ex) {
                    Utils.addInfoMessage("WebClientX_General_Res", "error.login.workstation.exists", "loginForm");
                    return null;
                }

                workstationCode = newWSCode;
                workstationList.add(this.selectedWorkstation);
            }

            setSelectedBusinessUnitID(selectedBusinessUnit.getID());

            ExternalContext context = FacesContext.getCurrentInstance().getExternalContext();
            HttpServletRequest request = (HttpServletRequest) context.getRequest();
            HttpSession session = request.getSession();

            // The IDs are written back to the browser only with consent.
            if (weHaveCookieConsent()) {
                saveDataToLocalStorage(this.selectedWorkstation.getID(), this.selectedBusinessUnit.getID());
            }

            // Login must fill the session and the proxy's user session first. The old business
            // unit attribute is then removed, so its presence afterwards shows that
            // changeBusinessUnit succeeded, since that method only logs its errors.
            this.loginAndCacheObjects(session, loginName.trim().toUpperCase(), password.trim());
            session.removeAttribute("currentBusinessUnit");
            this.changeBusinessUnit(this.selectedBusinessUnit.getID());
            if (session.getAttribute("currentBusinessUnit") == null) { // the business unit or its plant could not be loaded
                return null;
            }

        } catch (Exception ex) {
            logger.error(UtilResources.translate("WebClientX_General_Res", "error.appserver.fatalerror"), ex);
            Utils.addErrorMessage("WebClientX_General_Res", "error.appserver.fatalerror", "loginForm");
            return null;
        }

        return WebPage.ROUTE_RETURNS.getNameRedirect();
    }

    /**
     * Returns to the credentials panel and forgets the accepted user so the next submit checks the
     * password again.
     */
    public String actionBack() {
        userPassVisible = true;
        wsbuVisible = false;
        addwsVisible = false;
        sysUser = null;
        return null;
    }

    /**
     * Runs two scripts in the browser through PrimeFaces; the IDs are numbers, so they are joined
     * into the script unquoted.
     */
    private void saveDataToLocalStorage(long wsID, long buID) {
        PrimeFaces.current().executeScript("localStorage.setItem(\"RouteReturnsWorkstationID\"," + wsID + ");");
        PrimeFaces.current().executeScript("localStorage.setItem(\"RouteReturnsBusinessUnitID\"," + buID + ");");
    }

    public boolean weHaveCookieConsent() {
        return "true".equals(cookieConsent);
    }

    /**
     * Builds the workstation from the entered code and description, the selected business unit and
     * its plant. actionProceed catches UniqueConstrainedException around this call to report that
     * the workstation already exists.
     */
    private long createNewWorkstation() throws ServerArchipelException {
        Workstation ws = new Workstation();
        ws.setCode(newWSCode);
        ws.setDescription(newWSDesc);
        ws.setBusinessUnit(new BusinessUnit(selectedBusinessUnit.getID()));
        // A plantID already set by actionChangeBU is reused; otherwise it is looked up from the
        // selected business unit.
        if (plantID < 1) calculatePlantID();
        ws.setPlant(new Plant(plantID));
        return proxy.getAppServerMgr().addWorkstationForLogin(ws);
    }

    private void calculatePlantID() {
        // Takes the first business unit in the list with the selected ID; if the selection is not
        // in the list, get() throws NoSuchElementException.
        plantID = businessUnitList.stream().filter(p -> p.getID() == selectedBusinessUnit.getID()).findFirst().get().getPlantId();
    }

    /**
     * Server logout and session invalidation come first, then the conversation is ended and the
     * login page redirect is returned.
     */
    public String logoffAction() {
        logOutInvalidateSessionAndDestroyCachedObjects();
        conversation.endConversation();
        return WebPage.LOGIN.getNameRedirect();
    }

    /**
     * For a real workstation the code and description are copied from its list entry; for ID -100
     * the code set earlier is kept and the description stays empty.
     */
    private void loginAndCacheObjects(HttpSession session, String userName, String password) throws Exception {

        String workstationDesc = "";
        if (this.selectedWorkstation.getID() != -100L) {
            DTOCode ws = workstationList.stream().filter(p -> p.getID() == this.selectedWorkstation.getID()).findFirst().get();
            if (ws != null) {
                this.workstationCode = ws.getCode();
                workstationDesc = ws.getDescription();
            }
        }

        // Login has to succeed before the print configuration is fetched and anything is stored,
        // so a failed login throws to actionProceed and leaves the session attributes unset.
        proxy.loginABSWeb(userName, password, this.workstationCode, Utils.getUniqueClientAndIncrementAfter());
        DTOListFormPrintConfiguration list = proxy.getPrintingApiMgr().getListFormPrintConfigurationForWS(this.selectedWorkstation.getID());

        session.setAttribute("KEY_PROXYAPPSERVER", proxy);
        session.setAttribute("systemuser", userName);
        session.setAttribute("currentLanguage", proxy.getUserSession().getCurrentLanguage());
        session.setAttribute("buChanged", false);
        session.setAttribute("workspotChanged", false);
        session.setAttribute("workstation", this.workstationCode);
        session.setAttribute("workstation_desc", workstationDesc);
        session.setAttribute("workstation_id", this.selectedWorkstation.getID());
        session.setAttribute("listFormPrintConfig", list);
    }

    /**
     * Choosing the add entry shows the add fields, pre-filled with a code proposed by the server
     * and an empty description; any other choice hides them. A failure to get the code is only
     * logged.
     */
    public void actionChangeWorkstation() {
        try {
            // -100 is the entry for adding a new workstation
            if (selectedWorkstation.getID() == -100L) {
                addwsVisible = true;
                newWSCode = proxy.getAppServerMgr().getCandidateWorkstationIdentifier();
                newWSDesc = "";
            } else {
                addwsVisible = false;
            }
        } catch (Exception e) {
            logger.error("Cannot get next workstation code", e);
        }
    }

    /**
     * Non-positive IDs are ignored and leave the ID and plantID from the previous choice; a
     * positive one recomputes plantID for a later workstation creation.
     */
    public void actionChangeBU() {
        if (selectedBusinessUnit.getID() > 0) {
            setSelectedBusinessUnitID(selectedBusinessUnit.getID());
            calculatePlantID();
        }
    }

    /**
     * The finally block removes each attribute and then invalidates the session, whatever the
     * logout does.
     */
    public void logOutInvalidateSessionAndDestroyCachedObjects() {
        HttpSession session = Utils.getCurrentHttpSession();
        try {
            logoutFromAbsServerAndEndConversation(session);
        } finally {
            Enumeration<String> sessionAtr = session.getAttributeNames();
            while (sessionAtr.hasMoreElements()) {
                session.removeAttribute(sessionAtr.nextElement());
            }
            session.invalidate();
        }
    }

    /**
     * Static so it can work on any session. A missing proxy means there is nothing to log out, and
     * errors are logged, not rethrown.
     */
    public static void logoutFromAbsServerAndEndConversation(HttpSession session) {
        try {
            logger.info("Logging out");
            if (Utils.getProxy(session) != null) {
                Utils.getProxy(session).logout();
            }
        } catch (Exception ex) {
            logger.error("Cannot logout ABSSolute Server", ex);
        }
    }

    /**
     * Loads the business unit and then its plant through the proxy Utils.getProxy() returns,
     * attaches the plant and publishes the unit to the user session, the HTTP session and the
     * proxy. Errors only add a general message, and the result is null in every case, so callers
     * check the session attribute instead.
     */
    public String changeBusinessUnit(long buID) {
        try {
            BusinessUnit currentBU = (BusinessUnit) Utils.getProxy().getHelperMgr().genericLoad(buID, BusinessUnit.class);
            Plant currentPlant = (Plant) Utils.getProxy().getHelperMgr().genericLoad(currentBU.getPlant().getID(), Plant.class);

            currentBU.setPlant(currentPlant);

            UserSession userSession = Utils.getProxy().getUserSession();
            userSession.setBusinessUnit(currentBU);

            Utils.setHttpSessionAttr("currentBusinessUnit", currentBU);
            Utils.getProxy().setCurrentBusinessUnit(currentBU);

            this.selectedBusinessUnitID = currentBU.getID();
            // The selection is looked up again in businessUnitList, so it becomes null if the
            // loaded unit is not in that list.
            this.selectedBusinessUnit = findBusinessUnit(this.businessUnitList, currentBU.getID());

        } catch (Exception ex) {
            logger.error(ex);
            Utils.addGeneralErrorMessage("WebClientX_General_Res", "error.appserver.fatalerror");
        }

        return null;
    }

    /**
     * Returns the first entry with the given ID, or null when none matches; findBusinessUnit works
     * the same way on business units.
     */
    private DTOCode findWorkstation(ArrayList<DTOCode> list, long id) {
        if (list.stream().anyMatch(p -> p.getID() == id)) {
            return list.stream().filter(p -> p.getID() == id).findFirst().get();
        } else {
            return null;
        }
    }

    private DTOBusinessUnit findBusinessUnit(ArrayList<DTOBusinessUnit> list, long id) {
        if (list.stream().anyMatch(p -> p.getID() == id)) {
            return list.stream().filter(p -> p.getID() == id).findFirst().get();
        } else {
            return null;
        }
    }

    public ArrayList<DTOBusinessUnit> getBusinessUnitList() {
        return businessUnitList;
    }

    public void setBusinessUnitList(ArrayList<DTOBusinessUnit> businessUnitList) {
        this.businessUnitList = businessUnitList;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getWorkstationCode() {
        return workstationCode;
    }

    public void setWorkstationCode(String workstationCode) {
        this.workstationCode = workstationCode;
    }

    public ArrayList<DTOCode> getWorkstationList() {
        return workstationList;
    }

    public void setWorkstationList(ArrayList<DTOCode> wsList) {
        this.workstationList = wsList;
    }

    public boolean isUserPassVisible() {
        return userPassVisible;
    }

    public void setUserPassVisible(boolean userPassVisible) {
        this.userPassVisible = userPassVisible;
    }

    public boolean isWsbuVisible() {
        return wsbuVisible;
    }

    public void setWsbuVisible(boolean wsbuVisible) {
        this.wsbuVisible = wsbuVisible;
    }

    public boolean isAddwsVisible() {
        return addwsVisible;
    }

    public void setAddwsVisible(boolean addwsVisible) {
        this.addwsVisible = addwsVisible;
    }

    public String getNewWSCode() {
        return newWSCode;
    }

    public void setNewWSCode(String newWSCode) {
        // Codes longer than 12 characters are cut to their first 12; for example, a 15-character
        // code keeps only its first 12.
        if (newWSCode.length() > 12) {
            newWSCode = newWSCode.substring(0, 12);
        }
        this.newWSCode = newWSCode;
    }

    public String getNewWSDesc() {
        return newWSDesc;
    }

    public void setNewWSDesc(String newWSDesc) {
        // Descriptions longer than 30 characters are cut to their first 30, so a 35-character text
        // loses its last 5.
        if (newWSDesc.length() > 30) {
            newWSDesc = newWSDesc.substring(0, 30);
        }
        this.newWSDesc = newWSDesc;
    }

    public long getStorageWSID() {
        return storageWSID;
    }

    public void setStorageWSID(long storageWSID) {
        this.storageWSID = storageWSID;
    }

    public long getStorageBUID() {
        return storageBUID;
    }

    public void setStorageBUID(long storageBUID) {
        this.storageBUID = storageBUID;
    }

    public boolean isRequestedConfig() {
        return requestedConfig;
    }

    public void setRequestedConfig(boolean requestedConfig) {
        this.requestedConfig = requestedConfig;
    }

    public DTOCode getSelectedWorkstation() {
        return selectedWorkstation;
    }

    public void setSelectedWorkstation(DTOCode selectedWorkstation) {
        this.selectedWorkstation = selectedWorkstation;
    }

    public DTOBusinessUnit getSelectedBusinessUnit() {
        return selectedBusinessUnit;
    }

    public void setSelectedBusinessUnit(DTOBusinessUnit selectedBusinessUnit) {
        this.selectedBusinessUnit = selectedBusinessUnit;
    }

    public long getSelectedBusinessUnitID() {
        return selectedBusinessUnitID;
    }

    public void setSelectedBusinessUnitID(long selectedBusinessUnitID) {
        this.selectedBusinessUnitID = selectedBusinessUnitID;
    }

    public String getCookieConsent() {
        return cookieConsent;
    }

    public void setCookieConsent(String cookieConsent) {
        this.cookieConsent = cookieConsent;
    }
}
