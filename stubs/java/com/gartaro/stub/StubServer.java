// Stand-in for the merchant backend (which can't be had here): see the class comment and README.md.
package com.gartaro.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Stand-in for the merchant backend, which can't be had here: a plain HTTP server on 127.0.0.1
 * that answers the app's bsmApp services from stubs/data.json, kept in memory and changed by the
 * calls (ship, verify, reject, dispatch, take-in). It also serves a placeholder picture under /img/.
 * Run alone: mvn -q test-compile exec:java -Dexec.classpathScope=test
 * -Dexec.mainClass=com.gartaro.stub.StubServer [-Dexec.args=PORT]
 */
public class StubServer {
	private static final String OK = "00000000";
	private final HttpServer server;
	private final JsonObject data;
	private final String base;

	private StubServer(int port, String dataFile) throws IOException {
		try (Reader reader = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
			data = JsonParser.parseReader(reader).getAsJsonObject();
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/app", this::handleApp);
		server.createContext("/img/", this::handleImage);
		server.start();
	}

	/** Starts on the port (0 picks a free one) with the data of stubs/data.json. */
	public static StubServer start(int port) throws IOException {
		return new StubServer(port, System.getProperty("stub.data", "stubs/data.json"));
	}

	/** The address the app posts to. */
	public String url() {
		return base + "/app";
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
		System.out.println("stub server: " + stub.url());
	}

	private void handleApp(HttpExchange exchange) throws IOException {
		String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		JsonObject reply = new JsonObject();
		try {
			JsonObject request = JsonParser.parseString(text).getAsJsonObject();
			JsonObject body = request.has("body") ? request.getAsJsonObject("body") : new JsonObject();
			JsonObject result;
			synchronized (this) {
				result = serve(request.get("serviceId").getAsString(), body);
			}
			reply.add("head", head(OK, "S", "成功"));
			reply.add("body", result);
		} catch (Failure e) {
			reply.add("head", head("99999999", "E", e.getMessage()));
		} catch (RuntimeException e) {
			reply.add("head", head("99999998", "E", "请求有误"));
		}
		byte[] bytes = new Gson().toJson(reply).replace("${server}", base).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		send(exchange, bytes);
	}

	private static JsonObject head(String code, String type, String message) {
		JsonObject head = new JsonObject();
		head.addProperty("code", code);
		head.addProperty("type", type);
		head.addProperty("message", message);
		return head;
	}

	/** Every picture is a plain grey square. */
	private void handleImage(HttpExchange exchange) throws IOException {
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(0x90A4AE));
		g.fillRect(0, 0, 64, 64);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		exchange.getResponseHeaders().set("Content-Type", "image/png");
		send(exchange, out.toByteArray());
	}

	private static void send(HttpExchange exchange, byte[] bytes) throws IOException {
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(bytes);
		}
	}

	private static class Failure extends RuntimeException {
		Failure(String message) {
			super(message);
		}
	}

	private JsonObject serve(String serviceId, JsonObject body) {
		switch (serviceId) {
		case "bsmApp1501":
			return login(body);
		case "bsmApp1502":
			return userInfo(body);
		case "bsmApp1503":
			return orderList(body);
		case "bsmApp1505":
			return verify(body);
		case "bsmApp1506":
			return changeOrder(body, "14");
		case "bsmApp1507":
			return ship(body);
		case "bsmApp1508":
			return orderDetail(body);
		case "bsmApp802":
			return coupons(body);
		case "bsmApp1701":
			return washOrders(body);
		case "bsmApp1702":
			return couriers(body);
		case "bsmApp1703":
			return washOperation(body);
		case "bsmApp1704":
			return washOrderDetail(body);
		case "bsmApp1705":
			return washGoods(body);
		default:
			throw new Failure("未知服务" + serviceId);
		}
	}

	// ---------- accounts ----------

	private JsonObject login(JsonObject body) {
		for (JsonObject user : list("users")) {
			if (str(user, "userName").equals(str(body, "userName"))
					&& str(user, "passWord").equals(str(body, "passWord"))) {
				JsonObject result = new JsonObject();
				result.addProperty("merchantsName", str(user, "merchantsName"));
				result.addProperty("token", UUID.randomUUID().toString());
				result.addProperty("userId", str(user, "userId"));
				result.addProperty("userType", str(user, "userType"));
				return result;
			}
		}
		throw new Failure("用户名或密码错误");
	}

	private JsonObject userInfo(JsonObject body) {
		JsonObject user = user(str(body, "userId"));
		JsonObject result = new JsonObject();
		for (String key : new String[] { "userId", "userName", "realName", "storeExt" }) {
			if (user.has(key)) {
				result.add(key, user.get(key));
			}
		}
		return result;
	}

	private JsonObject user(String userId) {
		return find("users", "userId", userId, "用户不存在");
	}

	/** A shop assistant belongs to the laundry named by merchantsId; an owner is the shop. */
	private String shopOf(String userId) {
		JsonObject user = user(userId);
		return user.has("merchantsId") ? str(user, "merchantsId") : userId;
	}

	// ---------- online shop ----------

	private JsonObject orderList(JsonObject body) {
		String code = str(body, "orderCode");
		String status = str(body, "orderStatus");
		String start = str(body, "startDate");
		String end = str(body, "overDate");
		List<JsonObject> matches = new ArrayList<>();
		for (JsonObject order : list("orders")) {
			String day = str(order, "createTime").substring(0, 10);
			if (str(order, "merchantId").equals(str(body, "userId"))
					&& str(order, "code").contains(code)
					&& (status.isEmpty() || status.equals(str(order, "status")))
					&& (start.isEmpty() || day.compareTo(start) >= 0)
					&& (end.isEmpty() || day.compareTo(end) <= 0)) {
				matches.add(order);
			}
		}
		matches.sort((a, b) -> str(b, "createTime").compareTo(str(a, "createTime")));
		int size = Integer.parseInt(str(body, "reqNum"));
		int from = (Integer.parseInt(str(body, "pageFlag")) - 1) * size;
		JsonArray page = new JsonArray();
		for (int i = Math.max(from, 0); i < Math.min(from + size, matches.size()); i++) {
			JsonObject row = matches.get(i).deepCopy();
			row.remove("verifyCode");
			row.remove("itemList");
			page.add(row);
		}
		JsonObject result = new JsonObject();
		result.add("dataList", page);
		result.addProperty("total", String.valueOf(matches.size()));
		return result;
	}

	private JsonObject order(JsonObject body) {
		JsonObject order = find("orders", "orderId", str(body, "orderId"), "订单不存在");
		if (!str(order, "merchantId").equals(str(body, "userId"))) {
			throw new Failure("订单不存在");
		}
		return order;
	}

	private JsonObject changeOrder(JsonObject body, String status) {
		order(body).addProperty("status", status);
		return new JsonObject();
	}

	private JsonObject verify(JsonObject body) {
		if (!str(order(body), "verifyCode").equals(str(body, "verifyCode"))) {
			throw new Failure("验证码错误");
		}
		return changeOrder(body, "13");
	}

	private JsonObject ship(JsonObject body) {
		order(body).addProperty("invoiceNo", str(body, "invoiceNo"));
		return changeOrder(body, "12");
	}

	private JsonObject orderDetail(JsonObject body) {
		JsonObject result = order(body).deepCopy();
		result.remove("verifyCode");
		return result;
	}

	private JsonObject coupons(JsonObject body) {
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		String status = str(body, "status");
		JsonArray couponList = new JsonArray();
		for (JsonObject coupon : list("coupons")) {
			boolean used = "Y".equals(str(coupon, "couIsuse"));
			if (str(coupon, "userId").equals(str(body, "userId"))
					&& !("0".equals(status) && used) && !("1".equals(status) && !used)) {
				JsonObject row = coupon.deepCopy();
				row.addProperty("couIsPast", str(coupon, "couEndTime").compareTo(today) < 0 ? "Y" : "N");
				couponList.add(row);
			}
		}
		return reply("couponList", couponList);
	}

	// ---------- laundry ----------

	private JsonObject washOrders(JsonObject body) {
		String userId = str(body, "userId");
		boolean toSend = "2".equals(str(body, "orderType"));
		boolean owner = "2".equals(str(body, "userType"));
		JsonArray orderList = new JsonArray();
		for (JsonObject order : list("washOrders")) {
			int status = Integer.parseInt(str(order, "orderStatus"));
			boolean inTab = toSend ? status >= 3 && status <= 5 : status >= 1 && status <= 2;
			boolean mine = owner ? str(order, "merchantsId").equals(userId)
					: userId.equals(str(order, "person1Id")) || userId.equals(str(order, "person2Id"));
			if (inTab && mine) {
				orderList.add(order);
			}
		}
		return reply("orderList", orderList);
	}

	private JsonObject couriers(JsonObject body) {
		String shop = shopOf(str(body, "merchantsId"));
		JsonArray dataList = new JsonArray();
		for (JsonObject user : list("users")) {
			if ("2".equals(str(user, "userType")) && shop.equals(str(user, "merchantsId"))) {
				JsonObject row = new JsonObject();
				row.addProperty("userId", str(user, "userId"));
				row.addProperty("userName", str(user, "realName"));
				row.addProperty("userPic", str(user, "userPic"));
				row.addProperty("mobile", str(user, "mobile"));
				dataList.add(row);
			}
		}
		return reply("dataList", dataList);
	}

	private JsonObject washOrder(JsonObject body) {
		JsonObject order = find("washOrders", "id", str(body, "orderId"), "订单不存在");
		if (!str(order, "merchantsId").equals(shopOf(str(body, "userId")))) {
			throw new Failure("订单不存在");
		}
		return order;
	}

	private JsonObject washOperation(JsonObject body) {
		JsonObject order = washOrder(body);
		String operation = str(body, "operationType");
		if ("2".equals(operation) || "4".equals(operation)) {
			JsonObject courier = user(str(body, "personId"));
			if (!str(order, "merchantsId").equals(str(courier, "merchantsId"))) {
				throw new Failure("执行人不属于本店");
			}
			order.addProperty("2".equals(operation) ? "person1Id" : "person2Id", str(courier, "userId"));
			order.addProperty("orderStatus", "2".equals(operation) ? "2" : "4");
		} else if ("3".equals(operation)) {
			takeIn(order, body);
		} else {
			throw new Failure("未知操作" + operation);
		}
		return new JsonObject();
	}

	/** Records the goods taken in, the amounts and the coupon used; the order becomes received. */
	private void takeIn(JsonObject order, JsonObject body) {
		String[] ids = str(body, "productIds").split(",");
		String[] prices = str(body, "productPrice").split(",");
		String[] nums = str(body, "productNums").split(",");
		JsonArray items = new JsonArray();
		for (int i = 0; i < ids.length; i++) {
			JsonObject item = new JsonObject();
			item.addProperty("productName", str(find("washGoods", "productId", ids[i], "商品不存在"), "productName"));
			item.addProperty("productPrice", prices[i]);
			item.addProperty("productNum", nums[i]);
			items.add(item);
		}
		String couPrice = "";
		if (body.has("couId")) {
			JsonObject coupon = find("coupons", "id", str(body, "couId"), "优惠券不存在");
			if ("Y".equals(str(coupon, "couIsuse")) || !str(coupon, "userId").equals(str(order, "userId"))) {
				throw new Failure("优惠券不可用");
			}
			coupon.addProperty("couIsuse", "Y");
			couPrice = str(coupon, "couPrice");
		}
		order.add("items", items);
		order.addProperty("totalmoney", str(body, "totalMoney"));
		order.addProperty("totalrealMoney", str(body, "totalrealMoney"));
		order.addProperty("totalnums", str(body, "totalNums"));
		order.addProperty("discount", "100".equals(str(body, "discount")) ? "" : str(body, "discount"));
		order.addProperty("couPrice", couPrice);
		order.addProperty("person1Id", str(body, "personId"));
		order.addProperty("getCoatTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		order.addProperty("orderStatus", "3");
	}

	private JsonObject washOrderDetail(JsonObject body) {
		JsonObject order = washOrder(body);
		JsonObject result = new JsonObject();
		for (String key : new String[] { "id", "couPrice", "createDate", "discount", "finishTime", "orderCode",
				"orderStatus", "getCoatTime", "totalrealMoney", "user2Name", "user2Address", "user2phone" }) {
			result.addProperty(key, str(order, key));
		}
		result.addProperty("orderTime", str(order, "fetchTime"));
		result.addProperty("totalMoney", str(order, "totalmoney"));
		result.addProperty("productNum", str(order, "totalnums"));
		result.addProperty("user1Name", str(order, "personname"));
		result.addProperty("user1Address", str(order, "personaddress"));
		result.addProperty("user1phone", str(order, "personphone"));
		for (String person : new String[] { "person1", "person2" }) {
			String id = str(order, person + "Id");
			if (!id.isEmpty()) {
				JsonObject courier = user(id);
				result.addProperty(person + "Name", str(courier, "realName"));
				result.addProperty(person + "phone", str(courier, "mobile"));
				result.addProperty(person + "pic", str(courier, "userPic"));
			}
		}
		result.add("orderItemList", order.get("items"));
		return result;
	}

	private JsonObject washGoods(JsonObject body) {
		String shop = shopOf(str(body, "merchantsId"));
		JsonArray dataList = new JsonArray();
		for (JsonObject good : list("washGoods")) {
			if (shop.equals(str(good, "merchantsId"))) {
				dataList.add(good);
			}
		}
		return reply("dataList", dataList);
	}

	// ---------- data ----------

	/** A reply body that holds one list. */
	private static JsonObject reply(String key, JsonArray rows) {
		JsonObject result = new JsonObject();
		result.add(key, rows);
		return result;
	}

	private List<JsonObject> list(String name) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonElement element : data.getAsJsonArray(name)) {
			rows.add(element.getAsJsonObject());
		}
		return rows;
	}

	private JsonObject find(String name, String key, String value, String notFound) {
		for (JsonObject row : list(name)) {
			if (str(row, key).equals(value)) {
				return row;
			}
		}
		throw new Failure(notFound);
	}

	private static String str(JsonObject object, String key) {
		JsonElement element = object.get(key);
		return element == null || element.isJsonNull() ? "" : element.getAsString();
	}
}
