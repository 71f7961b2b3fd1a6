/*
 * Holds the shared atlas, skin, sound, fonts and screen references, and starts the game. It loads
 * the atlas and skin, then queues creation of a LoadingScreen, which fills the font and screen
 * fields. getActiveStage maps the current screen to its stage. render forwards the frame delta to
 * the current screen, and resize passes it a fixed 800×480 size.
 */
package app.screens;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import app.clan.ClanScreen;
import app.syrivex.SyriVexMapScreen;

/**
 * Основной класс игры: хранит общие ресурсы (атлас, скин, шрифты, звуки) и экраны.
 */
public class MainGame extends Game {
	
	public ClanScreen menuScreen;
	public RoomScreen mapScreen;
	public GameScreen playScreen;
	public VoteScreen settingsScreen;
	public VoteScreen2 statsScreen;
	public LoadingScreen loadingScreen; //сцена для прелоадера
	public SyriVexMapScreen cityScreen;
	public LoginScreen missionScreen;
	public LobbyScreen battleScreen;
	public GameScript profileScreen;

	public Skin skin; // скин
	public Sound clickSound; // звук нажатия

	public Texture bgTexture;
	
	public TextureAtlas atlas;
	public AssetManager assets;
	public SpriteBatch batch;
	public BitmapFont blackFont24;
	public BitmapFont whiteFont24;
	public BitmapFont arndFont38;
	public BitmapFont navyFont30;	
	
	public BitmapFont redBorderFont28;
	
	public BitmapFont tasksFont28; // шрифты для заданий
	public BitmapFont tasksFont20;
	public BitmapFont tasksShadowFont;
	
	public BitmapFont shadowFont28;
	public BitmapFont whiteFont24Alt;
	public BitmapFont whiteFont20;
	public BitmapFont whiteFont18;
	public BitmapFont borderFont24;
	public BitmapFont smallFont14;
	public BitmapFont hugeFont60;
	public BitmapFont whiteFont30;

	private final Describable platform;

	public double version;
	public String title;

	public MainGame(double ver, String title, Describable platform) {
		this.platform = platform;
		this.version = ver;
		this.title = title;
	}

	/**
	 * Compares the current screen with each screen field in turn; a screen matching none of them,
	 * including the settings, stats and profile screens, falls through to battleScreen.stage. A
	 * screen must be set, since equals is called on it.
	 */
	public GameStage getActiveStage() { // получить текущую активную сцену
			
		Screen currentScreen = getScreen();
		
		if(currentScreen.equals(playScreen))
			return playScreen.gameStage;
		else if(currentScreen.equals(menuScreen))
			return menuScreen.stage;
		else if(currentScreen.equals(cityScreen))
			return cityScreen.stage;
		else if(currentScreen.equals(loadingScreen))
			return loadingScreen.stage;
		else if(currentScreen.equals(missionScreen))
			return missionScreen.stage;
		else if(currentScreen.equals(mapScreen))
			return mapScreen.stage;
		else
			return battleScreen.stage;
	}

	public Describable getPlatform() {
		return platform;
	}

	@Override public void create () {
		
		batch = new SpriteBatch();
		
		assets = new AssetManager();
		assets.load("Atlas/Atlas.atlas", TextureAtlas.class);
		// Blocks until the atlas is loaded, because the skin built below needs its regions
		// immediately.
		assets.finishLoading(); // загрузить весь атлас в память для дальнейшего использования
		
		atlas = assets.get("Atlas/Atlas.atlas");
		
		skin = new Skin(Gdx.files.internal("uiskin.json"), atlas);
				
		clickSound = Gdx.audio.newSound(Gdx.files.internal("Sounds/buttonClick.mp3"));
		
		bgTexture = new Texture("Grey.png");
		
		// создаем загрузочный экран для запуска игры
		Gdx.app.postRunnable(new Runnable() {			
			// Runs on the render thread after create returns: setScreen triggers
			// LoadingScreen.show, then the font and resource loads are queued in that order.
			@Override public void run() {
				loadingScreen = new LoadingScreen(MainGame.this);
				setScreen(loadingScreen); // отобразить загрузочный экран
				loadingScreen.loadFonts(MainGame.this);
				loadingScreen.loadResources(MainGame.this);				
			}			
		});
		
	}

	@Override public void dispose () {
		
		assets.dispose();
		atlas.dispose();
		batch.dispose();
		blackFont24.dispose();
		arndFont38.dispose();
		navyFont30.dispose();
		redBorderFont28.dispose();
		tasksFont28.dispose();
		tasksFont20.dispose();
		tasksShadowFont.dispose();
		shadowFont28.dispose();
		whiteFont24Alt.dispose();
		whiteFont20.dispose();
		whiteFont18.dispose();
		borderFont24.dispose();
		smallFont14.dispose();
		whiteFont30.dispose();
		
		super.dispose();
	}
	
	@Override public void pause () {
		super.pause();
	}

	@Override public void render () {
		// getScreen() is null until the runnable queued in create sets the loading screen, hence
		// the check.
		if(getScreen() != null) getScreen().render(Gdx.graphics.getDeltaTime());
	}
	
	@Override public void resize (int width, int height) {
		// Ignores the real window size and always passes 800×480 to the current screen's resize.
		super.resize(800,480);
	}

	@Override public void resume () {
		super.resume();
	}
}
