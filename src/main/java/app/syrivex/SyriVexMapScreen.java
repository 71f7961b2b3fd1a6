/*
 * Shows a zone map on an 800x480 stretched stage. The background image and looping track are
 * chosen by the local hour, and the map gets one view per zone plus a spinning cursor. show()
 * builds the scene and emits "loadZones" on the game's socket. setZoneData stores a zone, its
 * owner clan and a clan list, then builds a sliding info panel on the render thread.
 * showAttackMarkers draws markers on zones, and both methods remove the cursor. Clan rows and the
 * owner banner switch to the clan screen and request that clan's profile, and showMessage borrows
 * the play screen's admin window as a timed pop-up.
 */
package app.syrivex;

import app.screens.MainGame;
import app.screens.GameStage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.Align;

import app.clan.ClanScreen;
import app.clan.BannerUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class SyriVexMapScreen implements Screen {
  /**
   * Shared game object that supplies the skin, fonts, other screens and the socket used
   * throughout.
   */
  final MainGame game;
  /**
   * Replaced with a new stage on every show(), so actors from an earlier visit are not carried
   * over.
   */
  public GameStage stage;
  Image mapImage;
  /**
   * Owned by this screen: it is disposed before show() loads the next map and again in dispose().
   */
  private Texture mapTexture;
  OrthographicCamera camera;
  StretchViewport viewport;
  /**
   * Indexed by zone id 0 to 20, in step with zoneTables.
   */
  ZoneActor[] zoneViews;
  Table[] zoneTables;
  Table cursorTable;
  /**
   * These three are set together by setZoneData and read later by the posted runnable in
   * showZoneInfo.
   */
  JSONObject zoneInfo;
  JSONObject clanInfo;
  JSONArray clanList;
  /**
   * At most one panel and one toggle button exist; showZoneInfo removes the old pair before
   * building new ones. A button x of 700 or more means the panel is hidden.
   */
  Table zoneInfoPanel;
  ImageButton backZoneButton;
  /**
   * Created once and passed to each new stage, so it outlives the stages built in show().
   */
  SpriteBatch batch;
  Button settingsButton;
  public Music dayMusic;
  public Music nightMusic;

  /**
   * Creates the batch, settings button and both tracks once; show() reuses them on every visit.
   */
  public SyriVexMapScreen(final MainGame game) {
    this.game = game;

    batch = new SpriteBatch();
    settingsButton = new Button(game.skin, "backSett");
    settingsButton.setPosition(0, 440);
    settingsButton.setWidth(80);
    settingsButton.setHeight(40);
    // Reacts on touchDown rather than on a full click. The tracks are read only when the touch
    // happens, after the constructor has assigned them below.
    settingsButton.addListener(
      new ClickListener() {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
          if (dayMusic.isPlaying()) {
            dayMusic.stop();
          }

          if (nightMusic.isPlaying()) {
            nightMusic.stop();
          }

          // Starts a half-second fade on this stage, but setScreen is called at once without
          // waiting for it to finish.
          stage.addAction(fadeOut(.5f));
          game.setScreen(game.menuScreen);
          return true;
        }
      }
    );

    dayMusic = Gdx.audio.newMusic(Gdx.files.internal("Sounds/soundDay.mp3"));
    nightMusic = Gdx.audio.newMusic(Gdx.files.internal("Sounds/soundNight.mp3"));
  }

  /**
   * Builds a framed, vertically scrolling ranking with one row per entry of clanList, numbered
   * from 1 in array order. Sizes follow the parent: 87.5% wide and 66% high. For a 420x480 parent
   * that is 367.5x316.8, and each row is 15% of that height, about 47.5. Throws JSONException if
   * an entry lacks logo, banner, name, fraction or tokens.
   */
  private Table buildClanList(Table parentTable) throws JSONException {
    Table table = new Table();
    table.top();
    table.setBackground(game.skin.getDrawable("EmptyBarBrown"));
    table.setWidth(parentTable.getWidth() * .875f);
    table.setHeight(parentTable.getHeight() * .66f);

    Table uTable = new Table();
    uTable.top();
    uTable.setWidth(table.getWidth());
    uTable.setHeight(table.getHeight());

    for (int i = 0; i < this.clanList.length(); i++) {
      JSONObject clan = this.clanList.getJSONObject(i);
      Table clanTable = new Table();
      clanTable.setWidth(uTable.getWidth());
      clanTable.setHeight(uTable.getHeight() * .15f);

      Table numTable = new Table();
      numTable.setBackground(game.skin.getDrawable("ramkaRed"));
      numTable.setWidth(clanTable.getWidth() * .125f);
      numTable.setHeight(clanTable.getHeight());

      Label numLabel = new Label(String.valueOf(i + 1), game.skin, "Kursiv2");
      numTable.add(numLabel);

      Table logoTable = new Table();
      logoTable.setBackground(game.skin.getDrawable("ramkaRed"));
      logoTable.setWidth(clanTable.getWidth() * .125f);
      logoTable.setHeight(clanTable.getHeight());
      String logoStr = clan.getString("logo");
      Image clanLogo = BannerUtils.createLogoImage(game, logoStr);
      // A logo value equal to the text "null" gets a smaller box, 75% by 70% of the cell instead
      // of 82.5% by 80%.
      logoTable.add(clanLogo).width(logoTable.getWidth() * (logoStr.equals("null") ? .75f : .825f)).height(logoTable.getHeight() * (logoStr.equals("null") ? .7f : .8f));

      Table nameTable = new Table();
      nameTable.setBackground(BannerUtils.getBannerDrawable(game, clan.getString("banner")));
      // The five cells take 12.5%, 12.5%, 42.5%, 12.5% and 12.5% of the row width, 92.5% in total.
      nameTable.setWidth(clanTable.getWidth() * .425f);
      nameTable.setHeight(clanTable.getHeight());

      Label.LabelStyle nameStyle = new Label.LabelStyle(game.whiteFont18, Color.WHITE);
      Label nameLabel = new Label(clan.getString("name"), nameStyle);

      nameLabel.setWidth(nameTable.getWidth() - 10);
      nameLabel.setWrap(true);
      nameLabel.setAlignment(Align.center);

      // Longer names get a smaller font
      for (int n = 0; n < nameLabel.getText().length; n++) {
        // Starting from scale 1, each character takes off 0.015, so a 20-character name ends at
        // 0.7.
        nameLabel.setFontScale(nameLabel.getFontScaleX() - .015f);
      }

      nameTable.add(nameLabel).width(nameLabel.getWidth());

      Table sideTable = new Table();
      sideTable.setBackground(game.skin.getDrawable("ramkaRed"));
      sideTable.setWidth(clanTable.getWidth() * .125f);
      sideTable.setHeight(clanTable.getHeight());
      // Fraction 0 selects one side icon; any other value selects the other.
      sideTable.add(clan.getInt("fraction") == 0 ? new Image(game.skin.getDrawable("clanSideMirn")) : new Image(game.skin.getDrawable("clanSideMaf"))).width(sideTable.getWidth() * .65f).height(sideTable.getHeight() * .65f);
      Table tokenTable = new Table();
      tokenTable.setBackground(game.skin.getDrawable("ramkaRed"));
      tokenTable.setWidth(clanTable.getWidth() * .125f);
      tokenTable.setHeight(clanTable.getHeight());
      tokenTable.add(new Image(game.skin.getDrawable("clanTokens"))).width(tokenTable.getWidth() * .45f).height(tokenTable.getHeight() * .45f);
      Label tokenLabel = new Label(String.valueOf(clan.getInt("tokens")), new Label.LabelStyle(game.tasksFont20, Color.WHITE));
      tokenLabel.setAlignment(Align.center);
      // Draws the token count at about half the font's size so it fits below the token icon.
      tokenLabel.setFontScale(.533333f);
      tokenTable.row();
      tokenTable.add(tokenLabel).width(tokenTable.getWidth()).height(tokenTable.getHeight() * .25f);

      clanTable.add(numTable).width(numTable.getWidth()).height(numTable.getHeight());
      clanTable.add(logoTable).width(logoTable.getWidth()).height(logoTable.getHeight());
      clanTable.add(nameTable).width(nameTable.getWidth()).height(nameTable.getHeight());
      clanTable.add(sideTable).width(sideTable.getWidth()).height(sideTable.getHeight());
      clanTable.add(tokenTable).width(tokenTable.getWidth()).height(tokenTable.getHeight());
      clanTable.setTouchable(Touchable.enabled);

      // Captured by the click listener so each row opens its own clan.
      JSONObject finalClan = clan;
      clanTable.addListener(new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
          // Reuses the menu screen as the clan screen, with skipLoad set before setScreen. The
          // clan id is read only at click time, and a missing id is rethrown unchecked.
          ClanScreen cScreen = game.menuScreen;
          cScreen.skipLoad = true;
          game.setScreen(cScreen);

          try {
            game.missionScreen.app.socket.emit("loadProfileClan", finalClan.getInt("id"));
          } catch (JSONException e) {
            throw new RuntimeException(e);
          }

        }
      });

      uTable.add(clanTable).width(clanTable.getWidth()).height(clanTable.getHeight()).padTop(5);
      uTable.row();
    }

    // With six or more clans the frame stays at 66% of the parent's height. With fewer, each clan
    // gets 12.5%, so three clans in a 480-high parent give 180.
    table.setHeight((clanList.length() >= 6 ? parentTable.getHeight() * .66f : parentTable.getHeight() * clanList.length() * .125f));

    ScrollPane scrollPane = new ScrollPane(uTable);
    // Horizontal scrolling is off and vertical scrolling is on.
    scrollPane.setScrollingDisabled(true, false);

    // The pane takes uTable's size, 66% of the parent minus 20, whatever height the frame was
    // given above.
    table.add(scrollPane).width(uTable.getWidth()).height(uTable.getHeight() - 20);
    return table;
  }

  /**
   * Posts the work to the render thread, so callers on other threads can use it safely with the
   * stage. The runnable reads the zone fields when it runs, not when it is posted. JSON errors are
   * rethrown unchecked on the render thread.
   */
  private void showZoneInfo() {
    Gdx.app.postRunnable(new Runnable() {
      @Override
      public void run() {
        try {
          if (backZoneButton != null) {
            backZoneButton.remove();
          }

          if (zoneInfoPanel != null) {
            zoneInfoPanel.remove();
          }

          // The id indexes ZoneData's colour and icon arrays, so it must be within their bounds.
          int zoneId = zoneInfo.getInt("id");
          boolean isWar = zoneInfo.getBoolean("isWar");

          zoneInfoPanel = new Table();
          zoneInfoPanel.setHeight(480);
          zoneInfoPanel.setWidth(420);
          stage.addActor(zoneInfoPanel);
          zoneInfoPanel.setBackground(game.skin.getDrawable("zoneInfo"));
          // Starts just right of the 800-wide view and slides to x 380 over half a second.
          zoneInfoPanel.setX(840);
          zoneInfoPanel.setY(0);
          zoneInfoPanel.addAction(moveTo(380, 0, .5f, Interpolation.smoother));
          zoneInfoPanel.setTouchable(Touchable.enabled);

          backZoneButton = new ImageButton(game.skin.getDrawable("backZone"));
          backZoneButton.setWidth(40);
          backZoneButton.setHeight(50);
          backZoneButton.setX(760);
          backZoneButton.setY(205);
          // Pre-rotated by 180 and turned another 180 while sliding in, so it ends upright.
          // setOrigin(1) puts the rotation origin at the centre.
          backZoneButton.rotateBy(180);
          backZoneButton.setTransform(true);
          backZoneButton.setOrigin(1);
          backZoneButton.addAction(parallel(moveTo(350, 210, .5f, Interpolation.smoother), rotateBy(180, .5f)));
          stage.addActor(backZoneButton);

          // Toggles the info panel in and out of view
          backZoneButton.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
              // A button resting at 760 means the panel is hidden, so the button slides in. From
              // any smaller x, both the button and the panel slide back out.
              if (backZoneButton.getX() >= 700) {
                backZoneButton.addAction(parallel(moveTo(350, 210, .5f, Interpolation.smoother), rotateBy(180, .5f)));
                zoneInfoPanel.addAction(moveTo(380, 0, .5f, Interpolation.smoother));
              } else {
                backZoneButton.addAction(sequence(parallel(moveTo(760, 210, .5f, Interpolation.smoother), rotateBy(180, .5f))));
                zoneInfoPanel.addAction(sequence(moveTo(840, 0, .5f, Interpolation.smoother)));
              }

              return true;
            }
          });

          Table tInfo = new Table();
          tInfo.setWidth(zoneInfoPanel.getWidth());
          tInfo.setHeight(zoneInfoPanel.getHeight());

          Table tabTitle = new Table();
          tabTitle.setWidth(tInfo.getWidth());
          tabTitle.setHeight(tInfo.getHeight() * .10f);

          // The title is drawn in the zone's own colour from ZoneData.
          Label.LabelStyle zoneName = new Label.LabelStyle(game.tasksFont28, ZoneData.getZoneColor(zoneId));
          Label zName = new Label(zoneInfo.getString("name"), zoneName);
          zName.setWidth(tabTitle.getWidth() - 15);
          zName.setWrap(true);
          zName.setAlignment(Align.center);

          // Each character takes 0.01 off the scale, so a 30-character name ends at 0.7.
          for (int i = 0; i < zName.getText().length; i++) {
            zName.setFontScale(zName.getFontScaleX() - .01f);
          }

          tabTitle.add(zName).width(zName.getWidth());

          Table tzImage = new Table();
          tzImage.setWidth(tInfo.getWidth());
          tzImage.setHeight(tInfo.getHeight() * .45f);

          Table tzImageInner = new Table();
          tzImageInner.setWidth(tzImage.getWidth() * .75f);
          tzImageInner.setHeight(tzImage.getHeight() * .85f);
          tzImageInner.setBackground(game.skin.getDrawable("zonesImages/" + ZoneData.zoneIconKeys[zoneId]));

          tzImage.add(tzImageInner).width(tzImageInner.getWidth()).height(tzImageInner.getHeight());

          Table tzOwner = new Table();
          tzOwner.top();
          tzOwner.setWidth(tInfo.getWidth() * .75f);
          tzOwner.setHeight(tInfo.getHeight() * .2f);

          Table ownTableUp = new Table();
          ownTableUp.setWidth(tzOwner.getWidth());
          ownTableUp.setHeight(tzOwner.getHeight() * .65f);

          Table ownerLogoTable = new Table();
          ownerLogoTable.setBackground(game.skin.getDrawable("ramkaRed"));
          ownerLogoTable.setWidth(ownTableUp.getWidth() * .2f);
          ownerLogoTable.setHeight(ownTableUp.getHeight());

          // The owner's logo, banner and side come from clanInfo, while the displayed name comes
          // from zoneInfo's owner field.
          String logoStr = clanInfo.getString("logo");
          Image clanLogo = BannerUtils.createLogoImage(game, logoStr);
          ownerLogoTable.add(clanLogo).width(ownerLogoTable.getWidth() * (logoStr.equals("null") ? .7f : .825f)).height(ownerLogoTable.getHeight() * (logoStr.equals("null") ? .7f : .825f));

          Table clanBanner = new Table();
          clanBanner.setBackground(BannerUtils.getBannerDrawable(game, clanInfo.getString("banner")));
          clanBanner.setWidth(ownTableUp.getWidth() * .75f);
          clanBanner.setHeight(ownTableUp.getHeight());

          Label.LabelStyle lblStyle = new Label.LabelStyle(game.whiteFont18, Color.WHITE);
          Label cName = new Label(zoneInfo.getString("owner"), lblStyle);
          cName.setWidth(clanBanner.getWidth() - 15);
          cName.setWrap(true);
          cName.setAlignment(Align.center);

          // An empty owner shows a fixed placeholder text. The logo and side cells are left out
          // below, and no click listener is added.
          if (zoneInfo.getString("owner").equals("")) {
            cName.setText("Государство");
          }

          // The scale is computed after the placeholder swap, so it counts the text actually
          // shown.
          for (int i = 0; i < cName.getText().length; i++) {
            cName.setFontScale(cName.getFontScaleX() - .01f);
          }

          clanBanner.add(cName).width(cName.getWidth());

          Table clanSideTable = new Table();
          clanSideTable.setBackground(game.skin.getDrawable("ramkaRed"));
          clanSideTable.setWidth(ownTableUp.getWidth() * .2f);
          clanSideTable.setHeight(ownTableUp.getHeight());
          clanSideTable.add(clanInfo.getInt("fraction") == 0 ? new Image(game.skin.getDrawable("clanSideMirn")) : new Image(game.skin.getDrawable("clanSideMaf"))).width(clanSideTable.getWidth() * .75f).height(clanSideTable.getHeight() * .75f);

          if (!zoneInfo.getString("owner").equals("")) {
            ownTableUp.add(ownerLogoTable).width(ownerLogoTable.getWidth()).height(ownerLogoTable.getHeight());
          }

          ownTableUp.add(clanBanner).width(clanBanner.getWidth()).height(clanBanner.getHeight());

          if (!zoneInfo.getString("owner").equals("")) {
            ownTableUp.add(clanSideTable).width(clanSideTable.getWidth()).height(clanSideTable.getHeight());
          }

          if (!zoneInfo.getString("owner").equals("")) {
            ownTableUp.setTouchable(Touchable.enabled);
            ownTableUp.addListener(new ClickListener() {
              @Override
              public void clicked(InputEvent event, float x, float y) {
                ClanScreen cScreen = game.menuScreen;
                cScreen.skipLoad = true;
                game.setScreen(cScreen);

                try {
                  // Opens the owning clan by owner_id, read from the current zoneInfo at click
                  // time.
                  game.missionScreen.app.socket.emit("loadProfileClan", zoneInfo.getInt("owner_id"));
                } catch (JSONException e) {
                  throw new RuntimeException(e);
                }
              }
            });
          }

          Label.LabelStyle ownerTextStyle = new Label.LabelStyle(game.whiteFont18, Color.WHITE);
          Label oName = new Label("Под контролем:", ownerTextStyle);
          oName.setAlignment(Align.center);
          tzOwner.add(oName).width(tzOwner.getWidth()).height(tzOwner.getHeight() * .1f);
          tzOwner.row();
          // The row cell is sized to the banner alone, even when the logo and side cells are added
          // too.
          tzOwner.add(ownTableUp).width(clanBanner.getWidth()).height(clanBanner.getHeight()).padTop(15);

          Table atTable = new Table();
          atTable.top();
          atTable.setBackground(game.skin.getDrawable("EmptyBarBrown"));
          atTable.setWidth(tInfo.getWidth() * .75f);
          atTable.setHeight(tInfo.getHeight() * .15f);

          Label.LabelStyle atLabelStyle = new Label.LabelStyle(game.whiteFont18, Color.WHITE);
          Label nName = new Label("Следующая битва:", atLabelStyle);
          nName.setAlignment(Align.center);

          if (!isWar) {
            // war_time is taken as seconds since the epoch. Multiplying by the long 1000L avoids
            // the int overflow that any value above about 2.1 million would cause. It is formatted
            // in the default locale and time zone.
            Date dateTime = new Date(zoneInfo.getInt("war_time") * 1000L);
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM в HH:mm", Locale.getDefault());
            String dT = dateFormat.format(dateTime);
            Label.LabelStyle atLabelDateStyle = new Label.LabelStyle(game.whiteFont18, Color.WHITE);
            Label atDName = new Label(dT, atLabelDateStyle);
            atDName.setAlignment(Align.center);

            atTable.add(nName).width(atTable.getWidth()).height(atTable.getHeight() * .4f);
            atTable.row();
            atTable.add(atDName).width(atTable.getWidth()).height(atTable.getHeight() * .4f);
          } else {
            // During a battle the header text is replaced and takes 80% of the box height instead
            // of two 40% lines.
            nName.setText("Идет битва!");
            atTable.add(nName).width(atTable.getWidth()).height(atTable.getHeight() * .8f);
          }

          Table activeRolesTable = new Table();
          activeRolesTable.top();
          activeRolesTable.setBackground(game.skin.getDrawable("EmptyBarBrown"));
          activeRolesTable.setWidth(tInfo.getWidth() * .75f);
          activeRolesTable.setHeight(tInfo.getHeight() * .4f);

          Label.LabelStyle arLabelStyle = new Label.LabelStyle(game.whiteFont18, Color.WHITE);
          Label oRName = new Label("Недоступные роли битвы:", arLabelStyle);
          oRName.setWidth(activeRolesTable.getWidth() * .9f);
          oRName.setHeight(activeRolesTable.getHeight() * .15f);
          oRName.setAlignment(Align.center);

          Table activeRolesTableInner = new Table();
          activeRolesTableInner.setWidth(activeRolesTable.getWidth() * .9f);
          activeRolesTableInner.setHeight(activeRolesTable.getHeight() * .85f);

          // Type "mirn" gets a taller box, 45% of 480, which is 216, with an inner area of 162 for
          // text and icon. "mafia" and any other type get 20%, which is 96, with an inner area of
          // 57.6 holding only text.
          if (zoneInfo.getString("type").equals("mirn")) {
            activeRolesTable.setHeight(tInfo.getHeight() * .45f);
            activeRolesTableInner.setHeight(activeRolesTable.getHeight() * .75f);

            Label.LabelStyle positiveRolesStyle = new Label.LabelStyle(game.tasksFont28, Color.WHITE);
            Label pRL = new Label("ВСЕ РОЛИ МАФИИ\n+", positiveRolesStyle);
            pRL.setFontScale(.83333f);
            pRL.setAlignment(Align.center);
            Image allPositiveImage = new Image(game.battleScreen.mirnIcon);

            activeRolesTableInner.add(pRL).padTop(15);
            activeRolesTableInner.row();
            activeRolesTableInner.add(allPositiveImage).width(activeRolesTableInner.getWidth() * .25f).height(activeRolesTableInner.getHeight() * .7f);
          } else if (zoneInfo.getString("type").equals("mafia")) {
            activeRolesTable.setHeight(tInfo.getHeight() * .2f);
            activeRolesTableInner.setHeight(activeRolesTable.getHeight() * .6f);

            Label.LabelStyle negativeRolesStyle = new Label.LabelStyle(game.tasksFont28, Color.WHITE);
            Label pRL = new Label("ВСЕ РОЛИ МИРНЫХ", negativeRolesStyle);
            pRL.setFontScale(.83333f);
            activeRolesTableInner.add(pRL);
          } else {
            activeRolesTable.setHeight(tInfo.getHeight() * .2f);
            activeRolesTableInner.setHeight(activeRolesTable.getHeight() * .6f);
            Label neutralRoles = new Label("НЕТ", new Label.LabelStyle(game.tasksFont28, Color.WHITE));
            neutralRoles.setFontScale(.83333f);
            activeRolesTableInner.add(neutralRoles);
          }

          activeRolesTable.add(oRName).width(oRName.getWidth()).height(oRName.getHeight());
          activeRolesTable.row();
          activeRolesTable.add(activeRolesTableInner).width(activeRolesTableInner.getWidth()).height(activeRolesTableInner.getHeight());

          tInfo.add(tabTitle).width(tabTitle.getWidth()).height(tabTitle.getHeight());
          tInfo.row();
          tInfo.add(tzImage).width(tzImage.getWidth()).height(tzImage.getHeight());
          tInfo.row();

          // The owner block is shown only when no battle is running.
          if (!isWar) {
            tInfo.add(tzOwner).width(tzOwner.getWidth()).height(tzOwner.getHeight()).padTop(20);
            tInfo.row();
          }

          tInfo.add(activeRolesTable).width(activeRolesTable.getWidth()).height(activeRolesTable.getHeight()).padTop(20);
          tInfo.row();
          tInfo.add(atTable).width(atTable.getWidth()).height(atTable.getHeight()).padTop(20);

          Gdx.app.log("zoneClanData", "isWar: " + isWar + " zoneClanDataWar.length(): " + clanList.length());

          // The clan ranking is appended after the battle box, and only during a battle with at
          // least one clan.
          if (isWar && clanList.length() > 0) {
            Table zoneClanList = buildClanList(tInfo);
            tInfo.row();
            tInfo.add(zoneClanList).width(zoneClanList.getWidth()).height(zoneClanList.getHeight());
          }

          // The whole column scrolls vertically inside the 420x480 panel.
          ScrollPane scrollPane = new ScrollPane(tInfo);
          scrollPane.setScrollingDisabled(true, false);

          zoneInfoPanel.add(scrollPane).width(tInfo.getWidth()).height(tInfo.getHeight());
        } catch (JSONException e) {
          throw new RuntimeException(e);
        }
      }
    });
  }

  @Override
  public void show() {
    camera = new OrthographicCamera();
    camera.setToOrtho(false, 800, 480);
    viewport = new StretchViewport(800, 480, camera);
    stage = new GameStage(viewport, batch);
    Gdx.input.setInputProcessor(stage);
    Calendar cal = Calendar.getInstance();
    int hour = cal.get(Calendar.HOUR_OF_DAY);

    if (mapTexture != null) {
      mapTexture.dispose();
    }

    // Day map and music from 6:00 to 18:59, night otherwise
    if (hour < 19 && hour > 5) {
      mapTexture = new Texture("map1.jpg");
      mapImage = new Image(mapTexture);
      dayMusic.play();
      dayMusic.setLooping(true);
      // Starts the day track at a random second from 0 to 60; the night track starts between 0 and
      // 30.
      dayMusic.setPosition(MathUtils.random(0, 60));
    } else {
      mapTexture = new Texture("map2.jpg");
      mapImage = new Image(mapTexture);
      nightMusic.play();
      nightMusic.setLooping(true);
      nightMusic.setPosition(MathUtils.random(0, 30));
    }

    mapImage.setFillParent(true);
    stage.addActor(mapImage);
    // Twenty-one zones; each ZoneActor gets its index as its zone id.
    zoneViews = new ZoneActor[21];
    zoneTables = new Table[21];

    for (int i = 0; i < 21; i++) {
      zoneViews[i] = new ZoneActor(i);
      zoneTables[i] = zoneViews[i].createView(game);
      stage.addActor(zoneTables[i]);
    }

    // Added after the zones, so it draws above them and is hit-tested first.
    stage.addActor(settingsButton);
    // The stage is set to transparent and then fades in. act() applies the instant transparency
    // before the first draw.
    stage.addAction(sequence(alpha(0f), fadeIn(.5f)));
    stage.act();

    // The cursor stays until setZoneData or showAttackMarkers removes it.
    addCursor();

    game.missionScreen.app.socket.emit("loadZones");

    // Touching the map hides an open zone info panel
    mapImage.addListener(
      new ClickListener() {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
          Gdx.app.log("map touched", "in x: " + x + " y: " + y);

          // Hides the panel only while it is open, when the button x is below 700.
          if (backZoneButton != null && zoneInfoPanel != null && backZoneButton.getX() < 700) {
            backZoneButton.addAction(sequence(parallel(moveTo(760, 210, .5f, Interpolation.smoother), rotateBy(180, .5f))));
            zoneInfoPanel.addAction(sequence(moveTo(840, 0, .5f, Interpolation.smoother)));
          }

          return true;
        }
      }
    );
  }

  @Override
  public void resize(int width, int height) {
  }

  @Override
  public void render(float delta) {
    camera.update();

    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    // Advances actions by the frame's delta time, then draws every actor.
    stage.act(Gdx.graphics.getDeltaTime());
    stage.draw();

    batch.begin();
    batch.end();
  }

  @Override
  public void pause() {
  }

  @Override
  public void resume() {
  }

  @Override
  public void hide() {
  }

  @Override
  public void dispose() {
    // The texture is set to null so a later show() does not dispose it a second time.
    batch.dispose();
    stage.dispose();

    if (mapTexture != null) {
      mapTexture.dispose();
      mapTexture = null;
    }
  }

  /**
   * Posts to the render thread. It clears the shared admin window, adds the message and attaches
   * the window to this stage.
   */
  public void showMessage(final String message) {
    Gdx.app.postRunnable(
      new Runnable() {
        @Override
        public void run() {
          game.playScreen.adminSound.play();
          game.playScreen.adminWindow.clearChildren();
          Label messageLabel = new Label(message, game.skin, "defaultYellow");
          messageLabel.setWrap(true);
          messageLabel.setAlignment(Align.center);
          game.playScreen.adminWindow.add(messageLabel).center().width(400.0F);
          stage.addActor(game.playScreen.adminWindow);
          game.playScreen.adminWindow.setOrigin(250.0F, 150.0F);
          // Pops to full size, dips to 95% and back, holds for 8 seconds, then shrinks to almost
          // nothing: 8.6 seconds in all. The window stays attached at near-zero scale rather than
          // being removed.
          game.playScreen.adminWindow.addAction(sequence(scaleTo(1.0F, 1.0F, .2F), scaleTo(.95F, .95F, .1F), scaleTo(1.0F, 1.0F, .1F), delay(8.0F), scaleTo(0.0001F, 1.0E-5F, .2F)));
        }
      }
    );
  }

  /**
   * Stores the data before showZoneInfo's runnable reads it. A second call made before the
   * runnable runs makes the first panel show the newer data.
   */
  public void setZoneData(JSONObject zoneInfo, JSONObject clanInfo, JSONArray clanList) {
    this.zoneInfo = zoneInfo;
    this.clanInfo = clanInfo;
    this.clanList = clanList;

    showZoneInfo();

    if (cursorTable != null) {
      cursorTable.remove();
    }
  }

  /**
   * Removes the cursor, then adds one 20x20 marker for each zone id, 36 units above that zone's
   * stored y position. Ids must index ZoneData's position arrays.
   */
  public void showAttackMarkers(JSONArray attackZones, JSONArray defendZones) {
    try {
      if (cursorTable != null) {
        cursorTable.remove();
      }

      for (int i = 0; i < attackZones.length(); i++) {
        int zoneId = attackZones.getInt(i);
        float x = ZoneData.zoneXPositions[zoneId];
        float y = ZoneData.zoneYPositions[zoneId] + 36;
        Image marker = new Image(game.skin.getDrawable("zoneAttack2"));
        marker.setPosition(x, y);
        marker.setWidth(20);
        marker.setHeight(20);
        // Attack markers pulse between 25% and full opacity every 0.75 seconds forever; defend
        // markers stay still.
        marker.addAction(forever(sequence(alpha(.25f, .75f), alpha(1f, .75f))));
        stage.addActor(marker);
      }

      for (int i = 0; i < defendZones.length(); i++) {
        int zoneId = defendZones.getInt(i);
        float x = ZoneData.zoneXPositions[zoneId];
        float y = ZoneData.zoneYPositions[zoneId] + 36;
        Image marker = new Image(game.skin.getDrawable("zoneAttack1"));
        marker.setPosition(x, y);
        marker.setWidth(20);
        marker.setHeight(20);
        stage.addActor(marker);
      }
    } catch (JSONException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Removes any existing cursor, so only one is on the stage at a time.
   */
  public void addCursor() {
    if (cursorTable != null) {
      cursorTable.remove();
    }

    cursorTable = new Table();
    cursorTable.setWidth(60);
    cursorTable.setHeight(60);
    // A 60x60 box at (370, 210) is centred on the 800x480 view, because 370+30=400 and 210+30=240.
    cursorTable.setX(370);
    cursorTable.setY(210);

    Image cursor = new Image(game.skin.getDrawable("cursor"));
    cursor.setOrigin(25, 25);
    cursor.setColor(1, 1, 1, 1);

    // Turns one full circle per second for as long as the cursor stays attached.
    cursor.addAction(forever(Actions.rotateBy(360, 1)));

    cursorTable.add(cursor).height(60).width(60);
    stage.addActor(cursorTable);
  }
}
