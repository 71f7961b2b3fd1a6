/*
 * Describes one numbered task a player can complete and pays out its reward. The constructor fills
 * the description, reward types, amount and target count from a fixed table of cases 1 to 20. The
 * getters expose these values, and grantReward applies both rewards to counters on the game's
 * battle screen. The objective keeps the MainGame it was built with and writes to that screen each
 * time grantReward runs.
 */
package app.tasks;

import app.screens.MainGame;

public class Objective {

    /**
     * Kept only to reach battleScreen in grantReward.
     */
    MainGame game;

    String description; // текстовое описание задания

    /**
     * No constructor case uses Money or ClassicTicket, though grantReward has branches for
     * ClassicTicket.
     */
    public enum RewardType {Money, Ticket, ClassicTicket, Chips}

    RewardType rewardType; // тип единицы вознаграждения
    /**
     * Always 1 in the constructor's cases; grantReward adds it only on the Chips branch, while the
     * ticket and coin counters move by one regardless.
     */
    int rewardAmount; // размер вознаграждения в единицах
    /**
     * grantReward never reads it; it is only exposed through getTargetCount.
     */
    int targetCount;
    /**
     * Stays null unless the constructor's case sets it, which grantReward checks before its second
     * switch.
     */
    RewardType secondRewardType; // тип ДОПОЛНИТЕЛЬНОГО вознаграждения

    /**
     * Stored for callers through getPlayerIndex and setPlayerIndex; no reward logic in this class
     * depends on it.
     */
    int playerIndex; // номер игрока

    /**
     * Every case from 1 to 20 sets Chips with amount 1, and seven of them (3, 5, 8, 10, 11, 14 and
     * 18) also add a Ticket; case 8, for example, gives target 4, Chips 1 and a Ticket. Any other
     * i leaves description and rewardType null and the counts at zero, and calling grantReward on
     * such an object throws NullPointerException when it switches on the null rewardType.
     */
    public Objective(int i, int playerIndex, MainGame game) {
        this.game = game;
        this.playerIndex = playerIndex;
        switch (i) {
            case 1:
                description = "Выиграть в команде мафии.";
                this.rewardType = RewardType.Chips;
                this.rewardAmount = 1;
                this.targetCount = 3;
                break;
            case 2:
                description = "Одержать победу за роль <МБР>.";
                this.rewardType = RewardType.Chips;
                this.rewardAmount = 1;
                this.targetCount = 3;
                break;
            case 3:
                description = "Играя за роль защиты, спасти жителя от смерти.";
                this.rewardType = RewardType.Chips;
                this.secondRewardType = RewardType.Ticket;
                this.rewardAmount = 1;
                this.targetCount = 1;
                break;
            case 4:
                description = "Играя за мирную роль информации, найти мафию.";
                this.rewardType = RewardType.Chips;
                this.rewardAmount = 1;
                this.targetCount = 4;
                break;
            case 5:
                description = "Одержать победу, будучи нейтралом.";
                this.rewardType = RewardType.Chips;
                this.secondRewardType = RewardType.Ticket;
                this.rewardAmount = 1;
                this.targetCount = 1;
                break;
            case 6:
                description = "Играя за роль информации мафии, найти мирного с ролью.";
                this.rewardType = RewardType.Chips;
                this.rewardAmount = 1;
                this.targetCount = 3;
                break;
            case 7:
                description = "Одержать победу на случайной роли.";
                this.rewardType = RewardType.Chips;
                this.rewardAmount = 1;
                this.targetCount = 3;
                break;
            case 8:
                description = "Играя за Мэра, выдать дополнительный голос себе или мирному с ролью.";
                this.rewardType = RewardType.Chips;
                this.secondRewardType = RewardType.Ticket;
                this.rewardAmount = 1;
                this.targetCount = 4;
                break;
            case 9:
                description = "Играя за роль защиты, сходить к мирному с ролью.";
                this.rewardType = RewardType.Chips;
                this.rewardAmount = 1;
                this.targetCount = 4;
                break;
            case 10:
                description = "Играя за мафию, проголосовать против мирного, который будет казнен.";
                this.rewardType = RewardType.Chips;
                this.secondRewardType = RewardType.Ticket;
                this.rewardAmount = 1;
                this.targetCount = 3;
                break;
            case 11:
                description = "Победить в команде мафии без потери союзника.";
                this.rewardType = RewardType.Chips;
                this.secondRewardType = RewardType.Ticket;
                this.rewardAmount = 1;
                this.targetCount = 1;
                break;
            case 12:
                description = "Играя за Доносчика, раскрыть мафию.";
                this.rewardType = RewardType.Chips;
                this.rewardAmount = 1;
                this.targetCount = 1;
                break;
            case 13:
                description = "Играя за Берсерка, убить жителя с помощью ранения.";
                this.rewardType = RewardType.Chips;
                this.rewardAmount = 1;
                this.targetCount = 3;
                break;
            case 14:
                description = "Быть убитым ночью, будучи Доносчиком.";
                this.rewardType = RewardType.Chips;
                this.secondRewardType = RewardType.Ticket;
                this.rewardAmount = 1;
                this.targetCount = 1;
                break;
            case 15:
                description = "Играя в команде мафии, убить мирного с ролью.";
                this.rewardType = RewardType.Chips;
                this.rewardAmount = 1;
                this.targetCount = 8;
                break;
            case 16:
                description = "Играя за роль <МБР>, проголосовать против члена мафии.";
                this.rewardType = RewardType.Chips;
                this.rewardAmount = 1;
                this.targetCount = 10;
                break;
            case 17:
                description = "Играя за Пацифиста, спасти мирного с ролью от казни.";
                this.rewardType = RewardType.Chips;
                this.rewardAmount = 1;
                this.targetCount = 1;
                break;
            case 18:
                description = "Играя за мирного, проголосовать против члена мафии, который будет казнен.";
                this.rewardType = RewardType.Chips;
                this.secondRewardType = RewardType.Ticket;
                this.rewardAmount = 1;
                this.targetCount = 3;
                break;
            case 19:
                description = "Играя за Поджигателя, поджечь не менее двух жителей за один раз.";
                this.rewardType = RewardType.Chips;
                this.rewardAmount = 1;
                this.targetCount = 1;
                break;
            case 20:
                description = "Играя за Усмирителя, заглушить и убить мирную роль информации.";
                this.rewardType = RewardType.Chips;
                this.rewardAmount = 1;
                this.targetCount = 1;
                break;
        }
    }

    public int getPlayerIndex() {
        return playerIndex;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public RewardType getRewardType() {
        return rewardType;
    }

    public RewardType getSecondRewardType() {
        return secondRewardType;
    }

    public int getTargetCount() {
        return targetCount;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Each call pays again, so it must run once per completion; for case 8 both switches fire,
     * raising chips by one and classicTicketCount by one.
     */
    public void grantReward() {
        switch (rewardType) {
            // Ticket increments classicTicketCount, ClassicTicket increments coins and Chips adds
            // rewardAmount to the chips shown; Money falls through with no change.
            case Ticket:
                game.battleScreen.classicTicketCount++;
                break;
            case ClassicTicket:
                game.battleScreen.coins++;
                break;
            case Chips:
                // setPlace is given the sum rather than the increment, so it reads the current
                // chipCount first; with chipCount 7 and rewardAmount 1 it is passed 8.
                game.battleScreen.setPlace(game.battleScreen.chipCount + rewardAmount);
                break;
        }
        // The second switch only knows Ticket and ClassicTicket; a Chips or Money second reward
        // would leave every counter as it was.
        if (secondRewardType != null) {
            switch (secondRewardType) {
                case Ticket:
                    game.battleScreen.classicTicketCount++;
                    break;
                case ClassicTicket:
                    game.battleScreen.coins++;
                    break;
            }
        }
    }

    public void setPlayerIndex(int i) {
        playerIndex = i;
    }
}
