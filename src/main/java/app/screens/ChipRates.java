package app.screens;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Prices, rates and texts that the server's data fills in: the shop's price lists, the chest
 * order, the news lines, the role descriptions, the clan upgrade (p) and banner (q) prices, and
 * how many coins one chip is worth.
 */
public class ChipRates {
    /**
     * Field names are the keys of the server's ChipRates object, which SocketHandler sets by
     * reflection; a server key with no field of that name stops the login.
     */
    public static int coinsPerChip;
    public static JSONArray rates = new JSONArray();
    public static JSONArray hatPrices = new JSONArray();
    public static JSONArray shirtPrices = new JSONArray();
    public static JSONArray chestPrices = new JSONArray();
    public static JSONArray ticketPrices = new JSONArray();
    public static JSONArray chipPackPrices = new JSONArray();
    public static JSONArray vipPrices = new JSONArray();
    public static JSONArray chestOrder = new JSONArray();
    public static JSONArray news = new JSONArray();
    public static JSONArray descriptions = new JSONArray();
    public static JSONArray p = new JSONArray();
    /**
     * Cleared and refilled from clanBannerPrices at each login, so it holds only the latest list.
     */
    public static ArrayList<Integer> q = new ArrayList<>();
}
