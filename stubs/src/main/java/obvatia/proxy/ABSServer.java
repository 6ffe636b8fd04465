// Stand-in for the ABSSolute application server and its managers: one in-process server for the JVM, on an in-memory copy of absserver-data.txt.
package obvatia.proxy;

import obvatia.bl.ABSBean;
import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.applicationaccess.webX.SystemUserPreference;
import obvatia.bl.billing.Route;
import obvatia.bl.billing.RouteControl;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Language;
import obvatia.bl.garment.WearerEmployment;
import obvatia.bl.garment.WearerInventory;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Depot;
import obvatia.bl.plant.Plant;
import obvatia.bl.product.Product;
import obvatia.bl.scan.RagReason;
import obvatia.bl.scan.RouteReturnsPO;
import obvatia.bl.scan.UniqueItem;
import obvatia.bl.scan.UniqueItemNonPool;
import obvatia.bl.session.UserSession;
import obvatia.dto.DTOCode;
import obvatia.dto.DTOCodeDouble;
import obvatia.dto.plant.DTOBusinessUnit;
import obvatia.dto.printserver.DTOListFormPrintConfiguration;
import obvatia.dto.scan.DTOItemDetailsRouteReturns;
import obvatia.dto.scan.DTOUniqueItemReturnToStock;
import obvatia.exceptions.InvalidSysUserException;
import obvatia.exceptions.ServerArchipelException;
import obvatia.exceptions.UniqueConstrainedException;
import obvatia.util.SmartBarcodeUtils.SelectionSteps;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class ABSServer {
  private static ABSServer instance;
  private final Map<String, List<String[]>> tables = new HashMap<>();

  private ABSServer() {
    try (BufferedReader in = new BufferedReader(new InputStreamReader(
        ABSServer.class.getResourceAsStream("/absserver-data.txt"), StandardCharsets.UTF_8))) {
      in.lines().filter(line -> !line.isBlank() && !line.startsWith("#")).forEach(line -> add(line.split("\\|")));
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  static synchronized ABSServer getInstance() {
    if (instance == null) {
      instance = new ABSServer();
    }
    return instance;
  }

  // --- the tables: a row is its table's name, then its columns; column 1 is the ID where there is one

  private String[] add(String... row) {
    tables.computeIfAbsent(row[0], name -> new ArrayList<>()).add(row);
    return row;
  }

  private Stream<String[]> rows(String table) {
    return tables.getOrDefault(table, new ArrayList<>()).stream();
  }

  private Stream<String[]> rows(String table, int column, Object value) {
    return rows(table).filter(row -> row[column].equals(String.valueOf(value)));
  }

  private String[] row(String table, long id) throws ServerArchipelException {
    String[] row = rows(table, 1, id).findFirst().orElse(null);
    if (row == null) {
      throw new ServerArchipelException("No " + table + " with ID " + id);
    }
    return row;
  }

  private static long id(String[] row, int column) {
    return Long.parseLong(row[column]);
  }

  private long nextID(String table) {
    return rows(table).mapToLong(row -> id(row, 1)).max().orElse(0) + 1;
  }

  /** A bean from a row whose columns 1 to 3 are ID, code and description. */
  private static <T extends ABSBean> T bean(T bean, String[] row) {
    bean.setID(id(row, 1));
    bean.setCode(row[2]);
    bean.setDescription(row[3]);
    return bean;
  }

  private String setting(String name) {
    return rows("setting", 1, name).map(row -> row[2]).findFirst().orElse(null);
  }

  // --- installation

  public synchronized String getServerVersion() {
    return setting("VERSION");
  }

  public synchronized boolean hasModule(String name) {
    return rows("module", 1, name).findAny().isPresent();
  }

  public synchronized int getIntegerSettingValue(String name) {
    String value = setting(name);
    return value == null ? 0 : Integer.parseInt(value);
  }

  // --- login

  /** The user with that login and password; null for an unknown login. */
  public synchronized SysUserProfile checkUserPassCombination(String user, String password) throws InvalidSysUserException {
    String[] row = rows("user", 2, user).findFirst().orElse(null);
    if (row != null && !row[4].equals(password)) {
      throw new InvalidSysUserException("Wrong password for " + user);
    }
    return row == null ? null : bean(new SysUserProfile(), row);
  }

  synchronized UserSession loginABSWeb(String user, String password) throws ServerArchipelException {
    SysUserProfile profile = checkUserPassCombination(user, password);
    if (profile == null) {
      throw new InvalidSysUserException("Unknown user " + user);
    }
    UserSession session = new UserSession();
    session.setCurrentLanguage(bean(new Language(), row("language", id(row("user", profile.getID()), 5))));
    return session;
  }

  public synchronized ArrayList<DTOBusinessUnit> getAllBusinessUnitsForLogin() {
    return rows("bu").map(row -> new DTOBusinessUnit(id(row, 1), row[2], row[3], id(row, 4)))
        .collect(Collectors.toCollection(ArrayList::new));
  }

  /** The workstations, after the entry -100 for a new one. */
  public synchronized ArrayList<DTOCode> getAllWorkstationsForLogin() {
    ArrayList<DTOCode> list = new ArrayList<>();
    list.add(new DTOCode(-100L, "NEW", "New workstation"));
    rows("ws").forEach(row -> list.add(bean(new DTOCode(), row)));
    return list;
  }

  public synchronized Map<String, SystemUserPreference> getSystemUserPreferences(long userID) {
    return rows("pref", 1, userID).collect(Collectors.toMap(row -> row[2], row -> new SystemUserPreference(row[3])));
  }

  /** A workstation code not used yet. */
  public synchronized String getCandidateWorkstationIdentifier() {
    long number = nextID("ws");
    while (rows("ws", 2, "WS" + number).findAny().isPresent()) {
      number++;
    }
    return "WS" + number;
  }

  public synchronized long addWorkstationForLogin(Workstation ws) throws UniqueConstrainedException {
    if (rows("ws", 2, ws.getCode()).findAny().isPresent()) {
      throw new UniqueConstrainedException("Workstation " + ws.getCode() + " exists");
    }
    long id = nextID("ws");
    add("ws", "" + id, ws.getCode(), ws.getDescription(), "" + ws.getBusinessUnit().getID(), "" + ws.getPlant().getID());
    return id;
  }

  public synchronized DTOListFormPrintConfiguration getListFormPrintConfigurationForWS(long workstationID) {
    return new DTOListFormPrintConfiguration();
  }

  public synchronized Object genericLoad(long id, Class<?> type) throws ServerArchipelException {
    if (type == BusinessUnit.class) {
      BusinessUnit bu = bean(new BusinessUnit(), row("bu", id));
      bu.setPlant(bean(new Plant(), row("plant", id(row("bu", id), 4))));
      return bu;
    } else if (type == Plant.class) {
      return bean(new Plant(), row("plant", id));
    } else if (type == WearerInventory.class) {
      return wearerInventory(row("wi", id));
    } else if (type == RagReason.class) {
      return bean(new RagReason(), row("ragreason", id));
    }
    throw new ServerArchipelException("Cannot load " + type.getSimpleName());
  }

  // --- routes

  public synchronized List<Depot> getAllDepotsForDay(long day, long plantID, boolean withClosed) {
    return rows("depot").filter(row -> plantID == -1 || id(row, 4) == plantID)
        .map(row -> bean(new Depot(), row)).collect(Collectors.toList());
  }

  /** The route controls of that day whose pick-up data is imported, of that plant and depot (-1: any). */
  public synchronized List<RouteControl> getRouteControlWithPAStatusImported(long day, long plantID, long depotID) throws ServerArchipelException {
    List<RouteControl> list = new ArrayList<>();
    for (String[] row : rows("rc", 4, day).filter(row -> "1".equals(row[6])).collect(Collectors.toList())) {
      RouteControl rc = routeControl(row);
      if ((plantID == -1 || rc.getPlant().getID() == plantID) && (depotID == -1 || rc.getRoute().getDepot().getID() == depotID)) {
        list.add(rc);
      }
    }
    return list;
  }

  private RouteControl routeControl(String[] row) throws ServerArchipelException {
    RouteControl rc = new RouteControl();
    rc.setID(id(row, 1));
    String[] route = row("route", id(row, 2));
    rc.setRoute(bean(new Route(), route));
    rc.getRoute().setDepot(bean(new Depot(), row("depot", id(route, 4))));
    rc.setCode(route[2]);
    rc.setDriver(row[3]);
    try {
      rc.setDrivingDate(new SimpleDateFormat("yyyyMMdd").parse(row[4]));
    } catch (ParseException e) {
      throw new ServerArchipelException("Bad day " + row[4]);
    }
    rc.setPlant(bean(new Plant(), row("plant", id(row, 5))));
    rc.setReturnStatus(Integer.parseInt(row[7]));
    return rc;
  }

  private Stream<String[]> pickUps(long routeControlID) {
    return rows("rt", 2, routeControlID).filter(rt -> "1".equals(rt[4]));
  }

  public synchronized int getNumberOfItemsScannedForReturn(long routeControlID) throws ServerArchipelException {
    return (int) pickUps(routeControlID).count();
  }

  public synchronized int getNumberOfItemsProcessedForRouteReturns(long routeControlID) throws ServerArchipelException {
    return (int) pickUps(routeControlID).filter(rt -> !"0".equals(rt[5])).count();
  }

  /** Per product, how many garments scanned at pick-up are still to scan. */
  public synchronized List<DTOCodeDouble> getDisplayedToScanProductsForRouteReturns(long routeControlID) throws ServerArchipelException {
    Map<Long, DTOCodeDouble> products = new LinkedHashMap<>();
    for (String[] rt : pickUps(routeControlID).filter(rt -> "0".equals(rt[5])).collect(Collectors.toList())) {
      String[] product = row("product", id(row("wi", id(row("ui", id(rt, 3)), 4)), 3));
      count(products, product);
    }
    return new ArrayList<>(products.values());
  }

  /** Counts one more of the row (ID, code, description) in the map. */
  private static void count(Map<Long, DTOCodeDouble> counts, String[] row) {
    DTOCodeDouble entry = counts.computeIfAbsent(id(row, 1), id -> new DTOCodeDouble(id, row[2], row[3], 0));
    entry.setNumber(entry.getNumber() + 1);
  }

  public synchronized void updateRouteTransactionForRouteReturns(long routeTransactionID, int value) throws ServerArchipelException {
    row("rt", routeTransactionID)[5] = "" + value;
  }

  public synchronized void updateRouteControlReturnStatus(long routeControlID, int status) throws ServerArchipelException {
    row("rc", routeControlID)[7] = "" + status;
  }

  public synchronized void processRouteComplete(long routeControlID) throws ServerArchipelException {
    updateRouteControlReturnStatus(routeControlID, 3);
  }

  // --- garments

  private WearerInventory wearerInventory(String[] row) {
    WearerInventory wi = new WearerInventory(id(row, 1));
    wi.setDescription(row[4]);
    wi.setQuantity(Integer.parseInt(row[5]));
    return wi;
  }

  private UniqueItemNonPool uniqueItem(String[] row) throws ServerArchipelException {
    String[] wi = row("wi", id(row, 4));
    String[] wearer = row("wearer", id(wi, 2));
    String[] product = row("product", id(wi, 3));
    UniqueItemNonPool ui = new UniqueItemNonPool();
    ui.setID(id(row, 1));
    ui.setPrimaryID(row[2]);
    ui.setCode(row[3]);
    ui.setWearerInventory(wearerInventory(wi));
    ui.setWearerEmployment(bean(new WearerEmployment(), wearer));
    ui.setCustomer(bean(new Customer(), row("customer", id(wearer, 4))));
    ui.setProduct(bean(new Product(), product));
    rows("productdesc", 1, id(product, 1)).forEach(desc -> ui.getProduct().getDescriptions().put(id(desc, 2), desc[3]));
    return ui;
  }

  private String[] routeTransaction(long routeControlID, long uniqueItemID) {
    return rows("rt", 2, routeControlID).filter(rt -> id(rt, 3) == uniqueItemID).findFirst().orElse(null);
  }

  /** The garment; scannedInRA when it was scanned at pick-up on the route, else the stop of its customer on the route. */
  public synchronized RouteReturnsPO getAndValidateUniqueItemForRouteReturnsScan(String idCode, long routeControlID) throws ServerArchipelException {
    String[] row = rows("ui", 2, idCode).findFirst().orElse(null);
    if (row == null) {
      throw new ServerArchipelException("Unknown garment " + idCode);
    }
    RouteReturnsPO po = new RouteReturnsPO();
    po.setUniqueItemNonPool(uniqueItem(row));
    String[] rt = routeTransaction(routeControlID, id(row, 1));
    po.setScannedInRA(rt != null && "1".equals(rt[4]));
    if (!po.isScannedInRA()) {
      long routeID = id(row("rc", routeControlID), 2);
      po.setStopIdForAddingItemToRoute(rows("stop", 3, routeID).filter(stop -> id(stop, 4) == po.getUniqueItemNonPool().getCustomer().getID())
          .mapToLong(stop -> id(stop, 1)).findFirst().orElse(0));
    }
    return po;
  }

  /** Opens the garment's route transaction, adding it to the route where needed; a smart barcode takes a garment of the chosen wearer inventory. */
  public synchronized RouteReturnsPO processUniqueItemForRouteReturnsScan(RouteReturnsPO po, long routeControlID, boolean updateRouteControl) throws ServerArchipelException {
    UniqueItemNonPool ui = po.getUniqueItemNonPool();
    if (ui.getID() <= 0) {
      String[] row = smartBarcodeGarments(ui.getPrimaryID(), routeControlID)
          .filter(garment -> id(garment, 4) == ui.getWearerInventory().getID()).findFirst().orElse(null);
      if (row == null) {
        throw new ServerArchipelException("No garment of " + ui.getPrimaryID() + " in that size");
      }
      po.setUniqueItemNonPool(uniqueItem(row));
      po.setScannedInRA("1".equals(routeTransaction(routeControlID, id(row, 1))[4]));
    }
    long uniqueItemID = po.getUniqueItemNonPool().getID();
    String[] rt = routeTransaction(routeControlID, uniqueItemID);
    if (rt == null) {
      rt = add("rt", "" + nextID("rt"), "" + routeControlID, "" + uniqueItemID, "0", "0");
    }
    po.setRouteTransactionID(id(rt, 1));
    if (updateRouteControl) {
      updateRouteControlReturnStatus(routeControlID, 2);
    }
    return po;
  }

  private void returnGarment(UniqueItem ui, String status, long ragReasonID) throws ServerArchipelException {
    String[] row = row("ui", ui.getID());
    row[5] = status;
    row[6] = "" + ragReasonID;
    String[] wi = row("wi", id(row, 4));
    wi[5] = "" + (Integer.parseInt(wi[5]) - 1);
  }

  public synchronized void updateStatusAndDecreaseWIForRouteReturnedToStock(UniqueItem ui) throws ServerArchipelException {
    returnGarment(ui, "STOCK", 0);
  }

  public synchronized void ragUniqueItem(DTOUniqueItemReturnToStock dto, RagReason ragReason) throws ServerArchipelException {
    returnGarment(dto.getUniqueItem(), "RAG", ragReason == null ? 0 : ragReason.getID());
  }

  public synchronized void fillDeterminedValues(DTOUniqueItemReturnToStock dto) throws ServerArchipelException {
    dto.setUniqueItem(uniqueItem(row("ui", dto.getUniqueItem().getID())));
  }

  /** The customer's own rag reasons and the general ones. */
  public synchronized List<RagReason> getRagReasons(long customerID) {
    return rows("ragreason").filter(row -> "0".equals(row[4]) || id(row, 4) == customerID)
        .map(row -> bean(new RagReason(), row)).collect(Collectors.toList());
  }

  /** The garments returned to stock or ragged on the route; the route code is the stop's code. */
  public synchronized List<DTOItemDetailsRouteReturns> getItemsReturned(long routeControlID, long languageID, boolean withRouteCode) throws ServerArchipelException {
    List<DTOItemDetailsRouteReturns> items = new ArrayList<>();
    long routeID = id(row("rc", routeControlID), 2);
    for (String[] rt : rows("rt", 2, routeControlID).filter(rt -> !"0".equals(rt[5])).collect(Collectors.toList())) {
      String[] row = row("ui", id(rt, 3));
      UniqueItem ui = uniqueItem(row);
      String product = ui.getProduct().getDescriptions().getOrDefault(languageID, ui.getProduct().getDescription());
      String result = "2".equals(rt[5]) ? "Stock" : "Rag" + ("0".equals(row[6]) ? "" : ": " + row("ragreason", id(row, 6))[3]);
      String routeCode = !withRouteCode ? null : rows("stop", 3, routeID)
          .filter(stop -> id(stop, 4) == ui.getCustomer().getID()).map(stop -> stop[2]).findFirst().orElse("");
      items.add(new DTOItemDetailsRouteReturns(ui.getPrimaryID(), product, result, routeCode));
    }
    return items;
  }

  // --- smart barcodes: a 10-character code that stands for several garments on the route

  private List<String[]> smartBarcodeGarmentsOnRoute(String code, long routeControlID) {
    return rows("ui", 3, code).filter(ui -> routeTransaction(routeControlID, id(ui, 1)) != null).collect(Collectors.toList());
  }

  /** Not returned to stock nor ragged yet on the route. */
  private boolean isOpen(String[] ui, long routeControlID) {
    return "0".equals(routeTransaction(routeControlID, id(ui, 1))[5]);
  }

  /** The code's garments on the route: those not processed yet, or all of them when every one is processed. */
  private Stream<String[]> smartBarcodeGarments(String code, long routeControlID) {
    List<String[]> all = smartBarcodeGarmentsOnRoute(code, routeControlID);
    List<String[]> open = all.stream().filter(ui -> isOpen(ui, routeControlID)).collect(Collectors.toList());
    return (open.isEmpty() ? all : open).stream();
  }

  public synchronized RouteReturnsPO getAndValidateSmartBarcodeForRouteReturnsScan(String code, long routeControlID) throws ServerArchipelException {
    List<String[]> all = smartBarcodeGarmentsOnRoute(code, routeControlID);
    if (all.isEmpty()) {
      throw new ServerArchipelException("Unknown smart barcode " + code);
    }
    UniqueItemNonPool ui = new UniqueItemNonPool();
    ui.setPrimaryID(code);
    ui.setCode(code);
    ui.setID(all.stream().noneMatch(row -> isOpen(row, routeControlID)) ? -999L : 0L);
    RouteReturnsPO po = new RouteReturnsPO();
    po.setUniqueItemNonPool(ui);
    return po;
  }

  public synchronized RouteReturnsPO validateAndBuildUIFromSmartBarcode(RouteReturnsPO po, long routeControlID) throws ServerArchipelException {
    return narrowSmartBarcode(po, routeControlID, SelectionSteps.SELECT_WEARER_EMPLOYMENT);
  }

  public synchronized RouteReturnsPO selectWearerInventoryProductAndBuildUIFromSmartBarcode(String code, RouteReturnsPO po, long routeControlID) throws ServerArchipelException {
    return narrowSmartBarcode(po, routeControlID, SelectionSteps.SELECT_WEARER_INVENTORY_PRODUCT);
  }

  public synchronized RouteReturnsPO selectWearerInventorySizeAndBuildUIFromSmartBarcode(RouteReturnsPO po, long routeControlID) throws ServerArchipelException {
    return narrowSmartBarcode(po, routeControlID, SelectionSteps.SELECT_WEARER_INVENTORY_SIZE);
  }

  /** The choices left at this step: more than one goes to the user as the selection list, one is taken and the next step follows. */
  private RouteReturnsPO narrowSmartBarcode(RouteReturnsPO po, long routeControlID, SelectionSteps step) throws ServerArchipelException {
    UniqueItemNonPool ui = po.getUniqueItemNonPool();
    Map<Long, DTOCodeDouble> choices = new LinkedHashMap<>();
    for (String[] garment : smartBarcodeGarments(ui.getPrimaryID(), routeControlID).collect(Collectors.toList())) {
      String[] wi = row("wi", id(garment, 4));
      if (step != SelectionSteps.SELECT_WEARER_EMPLOYMENT && id(wi, 2) != ui.getWearerEmployment().getID()
          || step == SelectionSteps.SELECT_WEARER_INVENTORY_SIZE && id(wi, 3) != ui.getProduct().getID()) {
        continue;
      }
      String[] choice = step == SelectionSteps.SELECT_WEARER_EMPLOYMENT ? row("wearer", id(wi, 2))
          : step == SelectionSteps.SELECT_WEARER_INVENTORY_PRODUCT ? row("product", id(wi, 3))
          : new String[] {"wi", wi[1], wi[4], row("product", id(wi, 3))[3]};
      count(choices, choice);
    }
    po.setSelectionList(null);
    if (choices.size() > 1) {
      po.setSelectionList(new ArrayList<>(choices.values()));
      po.setCurrentSelectionStep(step);
      return po;
    } else if (choices.isEmpty()) {
      throw new ServerArchipelException("No garment of " + ui.getPrimaryID() + " left to choose");
    }
    long chosen = choices.keySet().iterator().next();
    if (step == SelectionSteps.SELECT_WEARER_EMPLOYMENT) {
      ui.setWearerEmployment(new WearerEmployment(chosen));
      return narrowSmartBarcode(po, routeControlID, SelectionSteps.SELECT_WEARER_INVENTORY_PRODUCT);
    } else if (step == SelectionSteps.SELECT_WEARER_INVENTORY_PRODUCT) {
      ui.setProduct(new Product(chosen));
      return narrowSmartBarcode(po, routeControlID, SelectionSteps.SELECT_WEARER_INVENTORY_SIZE);
    }
    ui.setWearerInventory(new WearerInventory(chosen));
    return po;
  }
}
