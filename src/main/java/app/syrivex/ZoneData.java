/*
 * Holds the fixed per-zone data for the city map as parallel static arrays indexed by zone number.
 * Helper methods derive a zone's side from its index and map that side to a label colour and a
 * frame name.
 */
package app.syrivex;

import com.badlogic.gdx.graphics.Color;

public abstract class ZoneData {

    enum Owner {
        CIVILIAN, MAFIA, NEUTRAL
    }

    /**
     * Every array here has 21 entries, so one index from 0 to 20 picks a zone's x, y, name and
     * icon key together; reordering one array without the others mismatches them.
     */
    public static float[] zoneXPositions = new float[]
            {187.5f, 126.5f, 530.5f, 552.5f, 430.5f, 261.5f, 594.5f, 256.5f, 192.5f,
                    646.5f, 235.5f, 27.5f, 522.5f, 18.5f, 520.5f, 404.5f, 370.5f, 459.5f, 105.5f, 272.5f, 19.5f};

    public static float[] zoneYPositions = new float[]
            {165.5f, 51.5f, 250.5f, 342.5f, 263.5f, 147.5f, 177.5f, 250.5f, 365.5f,
                    358.5f, 33.5f, 326.5f, 118.5f, 14.5f, 31.5f, 154.5f, 19.5f, 341.5f, 231.5f, 391.5f, 113.5f};

    public static String[] zoneNames = new String[]{"Госпиталь", "Полицейский\nучасток", "Отель", "Университет", "Пожарная\nстанция",
            "Здание\nсуда", "Библиотека", "Бар", "Черный\nрынок", "Бордель", "Тату-салон", "Кладбище", "Казино", "Оружейный\nмагазин",
            "Порт", "Завод", "Автосервис", "Ресторан", "Банк", "Лаборатория", "Радиовышка"};

    public static String[] zoneIconKeys = new String[] {"hospital", "police", "hotel", "university", "fireStation", "court", "library", "bar",
            "blackMarket", "bordel", "tattooSalon", "graveyard", "casino", "gunShop", "port", "factory", "carService", "restaurant",
            "bank", "laboratory", "radioTower"};

    /**
     * Zone 9 falls in the mafia range and gets a new red Color; civilian zones get a new blue one
     * on each call.
     */
    public static Color getZoneColor(int i) {
        if (getOwner(i).equals(Owner.CIVILIAN))
            return new Color(0f, 0f, 0.75f, 1f);
        else if (getOwner(i).equals(Owner.MAFIA))
            return new Color(0.75f, 0f, 0f, 1f);
        else {
            // Neutral returns the shared Color.WHITE constant, not a copy.
            return Color.WHITE;
        }
    }

    public static String getFrameName(int i) {
        if (getOwner(i).equals(Owner.CIVILIAN))
            return "ramkaCivilian";
        else if (getOwner(i).equals(Owner.MAFIA))
            return "ramkaMafia";
        else {
            return "ramkaNeutral";
        }
    }

    // zones 0-6 are civilian, 7-13 mafia, the rest neutral
    public static Owner getOwner(int i) {
        if (i < 7)
            return Owner.CIVILIAN;
        else if (i < 14)
            return Owner.MAFIA;
        else
            return Owner.NEUTRAL;
    }

}
