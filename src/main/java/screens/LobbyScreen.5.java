package screens;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import app.tasks.Objective;
import app.tasks.TaskRewardCell;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LobbyScreen implements Screen {
    final MainGame game;

    FileHandle settingsFile;

    /**
     * This is static, so it is shared by every LobbyScreen. It is used as the fallback image for
     * unknown role indexes.
     */
    public static AvatarDrawable defaultCard;
    public AvatarDrawable shutCard;

    public AvatarDrawable cardBack;
    public AvatarDrawable cardBackAlt;

    AvatarDrawable avatar4;

    Boolean fireman6Owned;
    Boolean hasGoldHat;
    /**
     * These are per-role game totals, indexed 1 to 16 in this order. getStatsText pairs each one
     * with the roleDone field of the same number.
     */
    Integer roleGames, mafiaGames, roleTotal3, findMafiaGames, killedCiviliansGames, infoRoleGames, roleTotal7, doubleVotesGames, burnedGames, executedGames, roleTotal11, detectedGames, revealedGames, tempSkinIndex, defendedGames, alibiGames;
    /**
     * For each role, this counts the games not won. Wins are derived as the role total minus this
     * value.
     */
    Integer roleDone1, roleDone2, roleDone3, roleDone4, roleDone5, roleDone6, roleDone7, roleDone8, roleDone9, roleDone10, roleDone11, roleDone12, roleDone13, roleDone14, roleDone15, roleDone16;
    /**
     * Role enable flags for roles 3 to 16, where any value above zero means enabled. Roles 1 and 2
     * have no flag.
     */
    Integer roleEnabled3, roleEnabled4, roleEnabled5, roleEnabled6, roleEnabled7, roleEnabled8, roleEnabled9, roleEnabled10, roleEnabled11, roleEnabled12, roleEnabled13, roleEnabled14, roleEnabled15, roleEnabled16;

    String mafiaChoice;
    String mirnChoice;
    String doctorChoice;
    String roleImage4, roleImage10;
    String maniacChoice;
    public String donChoice;
    String putanaChoice;
    String merChoice;
    String firemanChoice;
    String detectiveChoice;
    String donoschikChoice;
    String pacifierChoice;
    String berserkChoice;
    String pacifistChoice;

    public TextButton menuButton1;
    public TextButton backButton;
    public TextButton menuButton3;
    public TextButton historyTab;
    public TextButton createButton;

    public Label titleLabel;

    public Objective firstPanel;
    public Objective clanTaskOne, clanTaskTwo, clanTaskThree;
    public Objective hiddenHandler0;
    public Objective hiddenHandler1;

    Label placeLabel;
    Image cursorImage;
    public Sound clickSound;

    Music music;
    Sound alertSound;

    /**
     * This builds the tasks panel. The top row holds the title. The second row holds firstPanel,
     * hiddenHandler1 and hiddenHandler0, in that order. The third row holds the clan tasks in
     * reverse order, three, two, then one. Each cell is 250 by 230. Null objectives are skipped,
     * so a row can be empty.
     */
    public Table buildTasksPanel() {
        Label.LabelStyle titleStyle = new Label.LabelStyle(game.font, new Color(1f,1f,0.6f,1));
        Table usersTable = new Table();

        Label tasksTitle = new Label("Задания", titleStyle);

        Table content = new Table();
            Table tasksContent = new Table();
            Table achievementsContent = new Table();
            Table titleTable = new Table();
            titleTable.add(tasksTitle).center().expand();
        content.add(titleTable).center().expand();
        content.row();

        if (firstPanel != null) {tasksContent.add(new TaskRewardCell(firstPanel, game, false)).width(250).height(230);}
        if (hiddenHandler1 != null) {tasksContent.add(new TaskRewardCell(hiddenHandler1, game, false)).width(250).height(230);}
        if (hiddenHandler0 != null) {tasksContent.add(new TaskRewardCell(hiddenHandler0, game, false)).width(250).height(230);}
        // The true flag marks clan tasks as distinct from the personal tasks above.
        if (clanTaskThree != null) {achievementsContent.add(new TaskRewardCell(clanTaskThree, game, true)).width(250).height(230);}
        if (clanTaskTwo != null) {achievementsContent.add(new TaskRewardCell(clanTaskTwo, game, true)).width(250).height(230);}
        if (clanTaskOne != null) {achievementsContent.add(new TaskRewardCell(clanTaskOne, game, true)).width(250).height(230);}

        content.add(tasksContent).expand().padTop(10);
        content.row();
        content.add(achievementsContent).expand().padTop(10);
        // colspan(10) lets the panel span a wider parent table. The panel itself is centered
        // within that span.
        usersTable.add(content).colspan(10).center();
        return usersTable;
    }

    public JSONArray getRolesJson() {
        JSONArray rolesJson = new JSONArray();
        // The loop runs from 0 to roles.length() inclusive. Index 0 falls to the "Unknown.jpg"
        // default, so each array position equals its role index, and the array has one more entry
        // than the roles list.
        for (int i = 0; i < RoleInfoWindow.roles.length() + 1; i++) {
            rolesJson.put(getRoleImageName(i));
        }
        return rolesJson;
    }

    /**
     * Only roles 3 to 16 are counted. Roles 1 and 2 are always enabled according to isRoleEnabled
     * and are left out, so the result is between 0 and 14. Every roleEnabled field must be
     * non-null.
     */
    public Integer countEnabledRoles() {
        Integer count = 0;

        if (roleEnabled3 > 0) { count++; }
        if (roleEnabled4 > 0) { count++; }
        if (roleEnabled5 > 0) { count++; }
        if (roleEnabled6 > 0) { count++; }
        if (roleEnabled7 > 0) { count++; }
        if (roleEnabled8 > 0) { count++; }
        if (roleEnabled9 > 0) { count++; }
        if (roleEnabled10 > 0) { count++; }
        if (roleEnabled11 > 0) { count++; }
        if (roleEnabled12 > 0) { count++; }
        if (roleEnabled13 > 0) { count++; }
        if (roleEnabled14 > 0) { count++; }
        if (roleEnabled15 > 0) { count++; }
        if (roleEnabled16 > 0) { count++; }

        return count;
    }

    /**
     * Any positive roleEnabled value counts as enabled. Indexes outside 1..16 return false.
     */
    public Boolean isRoleEnabled(Integer index) {
        switch (index) {
            // Roles 1 and 2 have no enable flag and are always on.
            case 1:
                return true;
            case 2:
                return true;
            case 3:
                if (roleEnabled3 > 0) {return true;}
                return false;
            case 4:
                if (roleEnabled4 > 0) {return true;}
                return false;
            case 5:
                if (roleEnabled5 > 0) {return true;}
                return false;
            case 6:
                if (roleEnabled6 > 0) {return true;}
                return false;
            case 7:
                if (roleEnabled7 > 0) {return true;}
                return false;
            case 8:
                if (roleEnabled8 > 0) {return true;}
                return false;
            case 9:
                if (roleEnabled9 > 0) {return true;}
                return false;
            case 10:
                if (roleEnabled10 > 0) {return true;}
                return false;
            case 11:
                if (roleEnabled11 > 0) {return true;}
                return false;
            case 12:
                if (roleEnabled12 > 0) {return true;}
                return false;
            case 13:
                if (roleEnabled13 > 0) {return true;}
                return false;
            case 14:
                if (roleEnabled14 > 0) {return true;}
                return false;
            case 15:
                if (roleEnabled15 > 0) {return true;}
                return false;
            case 16:
                if (roleEnabled16 > 0) {return true;}
                return false;
        }
        return false;
    }

    // "wins/losses (win rate%)" for the given role
    String getStatsText(int role) {
        String result = "";
        float chance = 0f;
        float wins = 0f;
        String rate = "0.0";
        switch (role) {
            case 1:
                chance = roleDone1;
                wins = roleGames - roleDone1;
                result = (int) (roleGames - roleDone1) + "/" + (int) chance;
                // The rate string is cut to 5 characters rather than rounded. With 2 wins and 1
                // loss, 66.666664 becomes "66.66".
                if ((roleGames - roleDone1) > 0) {rate = String.valueOf(((float) (roleGames - roleDone1) / (float) (chance + (roleGames - roleDone1))) * 100); if (rate.length() > 5) {rate = rate.substring(0, 5);} result = result + " (" + rate + "%)";}
                break;
            case 2:
                chance = roleDone2;
                wins = mafiaGames - roleDone2;
                result = (int) (mafiaGames - roleDone2) + "/" + (int) chance;
                if ((mafiaGames - roleDone2) > 0) {rate = String.valueOf(((float) (mafiaGames - roleDone2) / (float) (chance + (mafiaGames - roleDone2))) * 100); if (rate.length() > 5) {rate = rate.substring(0, 5);} result = result + " (" + rate + "%)";}
                break;
            case 3:
                chance = roleDone3;
                wins = roleTotal3 - roleDone3;
                result = (int) (roleTotal3 - roleDone3) + "/" + (int) chance;
                if ((roleTotal3 - roleDone3) > 0) {rate = String.valueOf(((float) (roleTotal3 - roleDone3) / (float) (chance + (roleTotal3 - roleDone3))) * 100); if (rate.length() > 5) {rate = rate.substring(0, 5);} result = result  + " (" + rate + "%)";}
                break;
            case 4:
                chance = roleDone4;
                wins = findMafiaGames - roleDone4;
                result = (int) (findMafiaGames - roleDone4) + "/" + (int) chance;
                if ((findMafiaGames - roleDone4) > 0) {rate = String.valueOf(((float) (findMafiaGames - roleDone4) / (float) (chance + (findMafiaGames - roleDone4))) * 100); if (rate.length() > 5) {rate = rate.substring(0, 5);} result = result  + " (" + rate + "%)";}
                break;
            case 5:
                chance = roleDone5;
                wins = killedCiviliansGames - roleDone5;
                result = (int) (killedCiviliansGames - roleDone5) + "/" + (int) chance;
                if ((killedCiviliansGames - roleDone5) > 0) {rate = String.valueOf(((float) (killedCiviliansGames - roleDone5) / (float) (chance + (killedCiviliansGames - roleDone5))) * 100); if (rate.length() > 5) {rate = rate.substring(0, 5);} result = result  + " (" + rate + "%)";}
                break;
            case 6:
                chance = roleDone6;
                wins = infoRoleGames - roleDone6;
                result = (int) (infoRoleGames - roleDone6) + "/" + (int) chance;
                if ((infoRoleGames - roleDone6) > 0) {rate = String.valueOf(((float) (infoRoleGames - roleDone6) / (float) (chance + (infoRoleGames - roleDone6))) * 100); if (rate.length() > 5) {rate = rate.substring(0, 5);} result = result  + " (" + rate + "%)";}
                break;
            case 7:
                chance = roleDone7;
                wins = roleTotal7 - roleDone7;
                result = (int) (roleTotal7 - roleDone7) + "/" + (int) chance;
                if ((roleTotal7 - roleDone7) > 0) {rate = String.valueOf(((float) (roleTotal7 - roleDone7) / (float) (chance + (roleTotal7 - roleDone7))) * 100); if (rate.length() > 5) {rate = rate.substring(0, 5);} result = result  + " (" + rate + "%)";}
                break;
            case 8:
                chance = roleDone8;
                wins = doubleVotesGames - roleDone8;
                result = (int) (doubleVotesGames - roleDone8) + "/" + (int) chance;
                if ((doubleVotesGames - roleDone8) > 0) {rate = String.valueOf(((float) (doubleVotesGames - roleDone8) / (float) (chance + (doubleVotesGames - roleDone8))) * 100); if (rate.length() > 5) {rate = rate.substring(0, 5);} result = result  + " (" + rate + "%)";}
                break;
            case 9:
                chance = roleDone9;
                wins = burnedGames - roleDone9;
                result = (int) (burnedGames - roleDone9) + "/" + (int) chance;
                if ((burnedGames - roleDone9) > 0) {rate = String.valueOf(((float) (burnedGames - roleDone9) / (float) (chance + (burnedGames - roleDone9))) * 100); if (rate.length() > 5) {rate = rate.substring(0, 5);} result = result  + " (" + rate + "%)";}
                break;
            case 10:
                chance = roleDone10;
                wins = executedGames - roleDone10;
                result = (int) (executedGames - roleDone10) + "/" + (int) chance;
                if ((executedGames - roleDone10) > 0) {rate = String.valueOf(((float) (executedGames - roleDone10) / (float) (chance + (executedGames - roleDone10))) * 100); if (rate.length() > 5) {rate = rate.substring(0, 5);} result = result  + " (" + rate + "%)";}
                break;
            case 11:
                chance = roleDone11;
                wins = roleTotal11 - roleDone11;
                result = (int) (roleTotal11 - roleDone11) + "/" + (int) chance;
                if ((roleTotal11 - roleDone11) > 0) {rate = String.valueOf(((float) (roleTotal11 - roleDone11) / (float) (chance + (roleTotal11 - roleDone11))) * 100); if (rate.length() > 5) {rate = rate.substring(0, 5);} result = result  + " (" + rate + "%)";}
                break;
            case 12:
                chance = roleDone12;
                wins = detectedGames - roleDone12;
                result = (int) (detectedGames - roleDone12) + "/" + (int) chance;
                if ((detectedGames - roleDone12) > 0) {rate = String.valueOf(((float) (detectedGames - roleDone12) / (float) (chance + (detectedGames - roleDone12))) * 100); if (rate.length() > 5) {rate = rate.substring(0, 5);} result = result  + " (" + rate + "%)";}
                break;
            case 13:
                chance = roleDone13;
                wins = revealedGames - roleDone13;
                result = (int) (revealedGames - roleDone13) + "/" + (int) chance;
                if ((revealedGames - roleDone13) > 0) {rate = String.valueOf(((float) (revealedGames - roleDone13) / (float) (chance + (revealedGames - roleDone13))) * 100); if (rate.length() > 5) {rate = rate.substring(0, 5);} result = result  + " (" + rate + "%)";}
                break;
            case 14:
                chance = roleDone14;
                wins = tempSkinIndex - roleDone14;
                result = (int) (tempSkinIndex - roleDone14) + "/" + (int) chance;
                if ((tempSkinIndex - roleDone14) > 0) {rate = String.valueOf(((float) (tempSkinIndex - roleDone14) / (float) (chance + (tempSkinIndex - roleDone14))) * 100); if (rate.length() > 5) {rate = rate.substring(0, 5);} result = result  + " (" + rate + "%)";}
                break;
            case 15:
                chance = roleDone15;
                wins = defendedGames - roleDone15;
                result = (int) (defendedGames - roleDone15) + "/" + (int) chance;
                if ((defendedGames - roleDone15) > 0) {rate = String.valueOf(((float) (defendedGames - roleDone15) / (float) (chance + (defendedGames - roleDone15))) * 100); if (rate.length() > 5) {rate = rate.substring(0, 5);} result = result  + " (" + rate + "%)";}
                break;
            case 16:
                chance = roleDone16;
                wins = alibiGames - roleDone16;
                result = (int) (alibiGames - roleDone16) + "/" + (int) chance;
                if ((alibiGames - roleDone16) > 0) {rate = String.valueOf(((float) (alibiGames - roleDone16) / (float) (chance + (alibiGames - roleDone16))) * 100); if (rate.length() > 5) {rate = rate.substring(0, 5);} result = result  + " (" + rate + "%)";}
                break;
        }
        // This suffix is only added when wins is exactly 0, so a win count of zero still shows a
        // percentage. An index outside 1..16 leaves the result empty, so it returns " (0.0%)".
        // Negative wins get no percentage at all.
        if (wins == 0) {result = result + " (0.0%)";}
        return result;
    }

    /**
     * Index 1 and any index not matched below, including 0 and values above 16, return the default
     * name.
     */
    public String getRoleName(int roleImageIndex) {
        String roleName = "Мафия";
        if (roleImageIndex == 2) {roleName = "Мирный";}
        else if (roleImageIndex == 3) {roleName = "Доктор";}
        else if (roleImageIndex == 4) {roleName = "Шериф";}
        else if (roleImageIndex == 5) {roleName = "Маньяк";}
        else if (roleImageIndex == 6) {roleName = "Дон";}
        else if (roleImageIndex == 7) {roleName = "Путана";}
        else if (roleImageIndex == 8) {roleName = "Мэр";}
        else if (roleImageIndex == 9) {roleName = "Поджигатель";}
        else if (roleImageIndex == 10) {roleName = "Хамелеон";}
        else if (roleImageIndex == 11) {roleName = "Шут";}
        else if (roleImageIndex == 12) {roleName = "Детектив";}
        else if (roleImageIndex == 13) {roleName = "Доносчик";}
        else if (roleImageIndex == 14) {roleName = "Усмиритель";}
        else if (roleImageIndex == 15) {roleName = "Берсерк";}
        else if (roleImageIndex == 16) {roleName = "Пацифист";}
        return roleName;
    }

    /**
     * Indexes outside 1..16 keep the defaultCard image.
     */
    public Image getRoleImage(int roleImageIndex) {
        Image currentImage = new Image(defaultCard);
        if (roleImageIndex == 1) {
            currentImage = new Image(getCardTexture(mafiaChoice));
        } else if (roleImageIndex == 2) {
            currentImage = new Image(getCardTexture(mirnChoice));
        } else if (roleImageIndex == 3) {
            currentImage = new Image(getCardTexture(doctorChoice));
        } else if (roleImageIndex == 4) {
            currentImage = new Image(getCardTexture(roleImage4));
        } else if (roleImageIndex == 5) {
            currentImage = new Image(getCardTexture(maniacChoice));
        } else if (roleImageIndex == 6) {
            currentImage = new Image(getCardTexture(donChoice));
        } else if (roleImageIndex == 7) {
            currentImage = new Image(getCardTexture(putanaChoice));
        } else if (roleImageIndex == 8) {
            currentImage = new Image(getCardTexture(merChoice));
        } else if (roleImageIndex == 9) {
            currentImage = new Image(getCardTexture(firemanChoice));
        } else if (roleImageIndex == 10) {
            currentImage = new Image(getCardTexture(roleImage10));
        } else if (roleImageIndex == 11) {
            // Role 11 shows the fixed shutCard instead of going through getCardTexture.
            currentImage = new Image(shutCard);
        } else if (roleImageIndex == 12) {
            currentImage = new Image(getCardTexture(detectiveChoice));
        } else if (roleImageIndex == 13) {
            currentImage = new Image(getCardTexture(donoschikChoice));
        } else if (roleImageIndex == 14) {
            currentImage = new Image(getCardTexture(pacifierChoice));
        } else if (roleImageIndex == 15) {
            currentImage = new Image(getCardTexture(berserkChoice));
        } else if (roleImageIndex == 16) {
            currentImage = new Image(getCardTexture(pacifistChoice));
        }
        return currentImage;
    }

    public String getRoleImageName(Integer roleImageIndex) {
        String roleImageName = "";
        switch (roleImageIndex) {
            case 1:
                roleImageName = mafiaChoice;
                break;
            case 2:
                roleImageName = mirnChoice;
                break;
            case 3:
                roleImageName = doctorChoice;
                break;
            case 4:
                roleImageName = roleImage4;
                break;
            case 5:
                roleImageName = maniacChoice;
                break;
            case 6:
                roleImageName = donChoice;
                break;
            case 7:
                roleImageName = putanaChoice;
                break;
            case 8:
                roleImageName = merChoice;
                break;
            case 9:
                roleImageName = firemanChoice;
                break;
            case 10:
                roleImageName = roleImage10;
                break;
            case 11:
                // Role 11 always uses this fixed file name, never a per-player choice. This
                // matches getRoleImage, which uses shutCard for the same index.
                roleImageName = "shut.jpg";
                break;
            case 12:
                roleImageName = detectiveChoice;
                break;
            case 13:
                roleImageName = donoschikChoice;
                break;
            case 14:
                roleImageName = pacifierChoice;
                break;
            case 15:
                roleImageName = berserkChoice;
                break;
            case 16:
                roleImageName = pacifistChoice;
                break;
            default:
                // Index 0 and any index beyond 16 land here. getRolesJson relies on this for slot
                // 0.
                roleImageName = "Unknown.jpg";
                break;
        }
        return roleImageName;
    }

    public boolean getSetting(String optionName) {
        // A JSONException returns true, whether the file fails to parse or the option is absent
        // even from the default set. So an unknown option name reads as enabled.
        try {
            JSONObject settings = new JSONObject(settingsFile.readString());
            if (!settings.has(optionName)) {
                // Any stored option missing from the file causes the whole file to be overwritten
                // with this default set, so values already saved under other keys are replaced by
                // these defaults. The file is then re-read so the lookup below sees the new
                // content.
                settingsFile.writeString("{\"saveData\":true,\"autoEnter\":false,\"soundGolosovanie\":true,\"soundNight\":true,\"soundRoles\":true,\"soundTik\":true,\"soundEnd\":true,\"soundStart\":true,\"soundMessage\":true,\"soundPaints\":true,\"soundBaraban\":true,\"soundLastSpeech\":true,\"soundPochta\":true,\"gameVibration\":true,\"leaveAcc\":false,\"leaveRoom\":true,\"leaveSearch\":false,\"scrollChat\":false}", false);
                settings = new JSONObject(settingsFile.readString());
            }
            return settings.getBoolean(optionName);
        } catch (JSONException e) {return true;}
    }
}
