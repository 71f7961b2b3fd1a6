/*
 * Shows a preloader while the game's shared fonts and screens are built. MainGame constructs it
 * and sets it as the screen, so show() builds the stage. It then calls loadFonts and
 * loadResources, which queue their work as render-thread runnables. Each screen built in
 * loadResources queues a share of 100 progress points through advanceProgress, and render moves
 * the bar one point per frame from that pending pool. At 100 with nothing pending, the stage fades
 * out, the game switches to missionScreen and this screen disposes itself.
 */
package app.screens;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import java.util.Random;

import app.clan.ClanScreen;
import app.syrivex.SyriVexMapScreen;

public class LoadingScreen implements Screen {

	/**
	 * Created in show(), not in the constructor, so render() and dispose() need show() to have run
	 * first.
	 */
	GameStage stage; // игровая сцена для прелоадера
	
	Image background;
	
	OrthographicCamera camera;
	StretchViewport viewport;
	
	/**
	 * One tip is picked at random on each advanceProgress step, so the same tip can repeat.
	 */
	String[] loadingTips = { "Точим ножи...", "Отмываем деньги...", "Заряжаем револьвер...",
							"Отводим подозрение...", "Прячем улики...", "Грабим банки..."};
	
	/**
	 * render moves one point per frame from here into the bar; it is changed only on the render
	 * thread, because advanceProgress posts its increment.
	 */
	Integer pendingProgress = 0; // всё загруженное пока что не проецированное на бар
	
	final MainGame game; // игра, к которой прикреплен прелоадер
	SpriteBatch batch; // спрайт батч сцены
	
	Table table; // таблица для прелоадера
	
	ProgressBar progressBar; // полоса прогресса
	Label percentLabel; // процент полосы прогресса
	Label tipLabel; // совет
	
	/**
	 * Needs game.skin to exist, since every widget takes its style from it; MainGame.create builds
	 * the skin before constructing this screen.
	 */
	public LoadingScreen(MainGame game) {
		
		this.game = game;
		
		batch = new SpriteBatch();
		
		table = new Table();
		
		// Range 0–100 in steps of 1, matching the 100 points that loadResources queues in total.
		progressBar = new ProgressBar(0, 100, 1, false, game.skin, "loadingBar");
		progressBar.setAnimateDuration(1); // скорость проигрыша полосы
		
		percentLabel = new Label("", game.skin, "comicdb20");
		
		tipLabel = new Label("", game.skin,"comicdb20");
		// Each cycle fades to 0.2 alpha over 1.5 s and back to full over 1.5 s, a 3 s loop.
		tipLabel.addAction(forever(sequence(alpha(0.2f, 1.5f), alpha(1.0f, 1.5f)))); // эффект исчезания текста
	
		table.setPosition(160, 40);
		table.add(tipLabel).colspan(2);
		table.row();
		table.add(progressBar).width(300).padLeft(65); // компактная полоса
		table.add(percentLabel);		
		
	}
	
	/**
	 * Work is queued, not run now; MainGame.create calls this before loadResources, so the fonts
	 * are on game before the screens are constructed.
	 */
	public void loadFonts(final MainGame game) {		
		
		// загрузка всех шрифтов в память
		Gdx.app.postRunnable(new Runnable() {

			@Override public void run() {
					
				Gdx.app.log("Mafia", "loading fonts");				
				
				FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("Fonts/comicbd.ttf")); // стандартные шрифты
				FreeTypeFontGenerator generator2 = new FreeTypeFontGenerator(Gdx.files.internal("Fonts/ARNDBOEN.TTF"));
				FreeTypeFontGenerator generator3 = new FreeTypeFontGenerator(Gdx.files.internal("Fonts/task.ttf")); // шрифты для заданий				
				
				// One parameter object is mutated between calls, so each font inherits every
				// setting left unchanged since the previous generateFont; reordering these blocks
				// changes the fonts.
				FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
				
				// Only the characters listed here get glyphs in the generated fonts.
				parameter.characters = "абвгдеёжзийклмнопрстуфхцчшщъыьэюяabcdefghijklmnopqrstuvwxyz" +
									  "АБВГДЕЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯABCDEFGHIJKLMNOPQRSTUVWXYZ" +
							  		  "0123456789][_!$%#@|\\/?-+=()*&.;:,{}\"\u00b4`'<>" +
							  		  "0123456789!\"#$%&'()*+,-./:;<=>?@[\\]^_`{|}~" +
									  "\u00a1\u00a2\u00a4\u00a3\u00a5\u00a6\u00a7\u00a8\u00a9\u00aa\u00ab\u00ac\u00ad\u00ae\u00af\u00b0\u00b1\u00b2\u00b3\u00b4\u00b5\u00b6\u00b7\u00b8\u00b9\u00ba\u00bb\u00bc\u00bd\u00be" +
									  "\u02c6\u02c7\u02c9\u02d8\u02d9\u02da\u02db\u02dc\u02dd\u037e\u0384\u0385\u0387\u2013\u2014\u2015\u2017\u2018\u2019\u201a\u201c\u201b\u201d\u201e\u2020\u2021\u2022\u2026\u2030\u2032\u2033\u2039\u203a\u203e\u2044\u2070\u2074\u2075\u2076\u2077\u2078\u2079\u207f\u2080\u2081\u2082\u2083\u2084\u2085\u2086\u2087\u2088\u2089\u203c";					
				
				parameter.size = 24;
				parameter.color = Color.BLACK;
				game.blackFont24 = generator.generateFont(parameter);
				
				parameter.color = Color.WHITE;
				game.whiteFont24 = generator.generateFont(parameter);
				parameter.size = 30;
				game.whiteFont30 = generator.generateFont(parameter);
				
				parameter.size = 38;
				parameter.color = Color.BLACK;
				game.arndFont38 = generator2.generateFont(parameter);
				
				parameter.size = 30;
				parameter.color = Color.NAVY;				
				game.navyFont30 = generator.generateFont(parameter);
				
				parameter.size = 60;
				game.hugeFont60 = generator.generateFont(parameter);
				
				parameter.size = 28;
				parameter.color = Color.WHITE;
				// This shadow also applies to whiteFont24Alt, whiteFont20 and whiteFont18, until
				// it is zeroed before borderFont24.
				parameter.shadowOffsetX = 2;
				parameter.shadowOffsetY = 2;
				parameter.shadowColor = new Color(0, 0, 0, 0.8f);
				game.shadowFont28 = generator.generateFont(parameter);
				
				parameter.size = 24;
				game.whiteFont24Alt = generator.generateFont(parameter);
				
				parameter.size = 20;
				game.whiteFont20 = generator.generateFont(parameter);
				parameter.size = 18;
				game.whiteFont18 = generator.generateFont(parameter);
				
				parameter.color = Color.BLACK;
				parameter.borderWidth = 1;
				parameter.borderColor = Color.WHITE;
				parameter.shadowOffsetX = 0;
				parameter.shadowOffsetY = 0;
				// Size is not reset here, so this font is generated at 18 with black fill and a
				// white border of width 1.
				game.borderFont24 = generator.generateFont(parameter);	
				
				parameter.size = 14;
				game.smallFont14 = generator.generateFont(parameter);
				
				parameter.shadowOffsetX = 2;
				parameter.shadowOffsetY = 2;				
				parameter.color = Color.WHITE;
				parameter.size = 28;
				parameter.borderWidth = 1.25f;
				
				parameter.borderColor = new Color(0.64f, 0.08f, 0.05f, 1);
				game.redBorderFont28 = generator.generateFont(parameter);
				
				parameter.size = 20;
				parameter.borderColor = new Color(0.35f, 0.145f, 0.09f, 1);
				// Inherits the white fill, 1.25 border width and 2-pixel shadow from the block
				// above, at size 20 with a brown border.
				game.tasksFont20 = generator3.generateFont(parameter);
				
				parameter.borderWidth = 0;
				parameter.shadowOffsetX = 1;
				parameter.shadowOffsetY = 1;
				game.tasksShadowFont = generator3.generateFont(parameter);
				
				parameter.size = 28;
				parameter.borderWidth = 1;
				parameter.shadowOffsetX = 2;
				parameter.shadowOffsetY = 2;
				parameter.borderColor = new Color(0.14f, 0.039f, 0.01f, 1);
				game.tasksFont28 = generator3.generateFont(parameter);
				
				// The generators are released only after every font is generated; the BitmapFonts
				// they produced stay on game.
				generator.dispose();
				generator2.dispose();
				generator3.dispose();
			}			
		});
		
	}
	
	/**
	 * The increments sum to 10+13+6+6+10+25+5+10+13+2 = 100, exactly what render needs to fill the
	 * bar and trigger the screen switch.
	 */
	public void loadResources(final MainGame game) {
		
		// Covers only the posting; anything thrown while the screens are constructed happens later
		// on the render thread, outside this try.
		try {
			
			// загрузка всех ресурсов в память
			Gdx.app.postRunnable(new Runnable() {

				@Override public void run() {
					Gdx.app.log("Mafia", "loading res");
					
					// Logging is switched off after the line above has printed; later Gdx.app.log
					// calls print nothing.
					Gdx.app.setLogLevel(Application.LOG_NONE);
					advanceProgress(10);
					
					game.missionScreen = new LoginScreen(game);	
					advanceProgress(13);
						
					game.battleScreen = new LobbyScreen(game);	
					advanceProgress(6);
									
					game.menuScreen = new ClanScreen(game);
					advanceProgress(6);
					
					game.cityScreen = new SyriVexMapScreen(game);
					advanceProgress(10);
					
					game.mapScreen = new RoomScreen(game);	
					advanceProgress(25);
					
					game.playScreen = new GameScreen(game);
					advanceProgress(5);
					
					game.settingsScreen = new VoteScreen(game);
					advanceProgress(10);
					
					game.statsScreen = new VoteScreen2(game);
					advanceProgress(13);
					
					game.profileScreen = new GameScript(game);
					advanceProgress(2);
				}					
			});			
			
		} catch (Exception e){
			throw new RuntimeException(e);
		}
		
	}
	
	/**
	 * The increment and tip change are posted, not applied directly, so they run on a later pass
	 * of the runnable queue rather than inside the caller's loading runnable.
	 */
	public void advanceProgress(final int amount) { // добавить amount к ожидающему прогрессу и сменить совет
		
		Gdx.app.postRunnable(new Runnable() {

			@Override public void run() {
				pendingProgress += amount;				
				
				tipLabel.setText(loadingTips[new Random().nextInt(loadingTips.length)]); // сменить совет на рандомный				
			}			
		});
		
		
	}

	/**
	 * Releases the batch shared with the stage; it runs from a posted runnable after the switch to
	 * missionScreen, not during this screen's own render.
	 */
	@Override public void dispose() {
		
		batch.dispose();
		stage.dispose();	
		
	}
	
	@Override public void hide() {
		
	}
	@Override public void pause() {
		
	}
	@Override public void render(float delta) {
		
		// обновление камеры
		camera.update();
		
		// очистка экрана
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		// stage.draw begins and ends the shared batch itself, which is why batch.begin comes only
		// after it.
		stage.act(Gdx.graphics.getDeltaTime());
		stage.draw();		
		
		batch.begin();
		// Uses the animated visual value, which trails the real value by up to the one-second
		// animate duration, so the percent climbs smoothly.
		percentLabel.setText((int) progressBar.getVisualValue() + "%"); // текст процента
		
		// если текущий прогресс > 0, проецировать его на полосу прогресса (и убавить текущий)
		if(pendingProgress > 0) {
			// Once all ten increments land, pending is 100 and the bar 0; after 100 frames the bar
			// is 100 and pending 0, which starts the fade below.
			progressBar.setValue((int) progressBar.getValue() + 1);
			pendingProgress--;			
		}
		
		// если полоса = 100% и непроецированного прогресса не осталось, плавно скрыть сцену и сменить экран
		if(progressBar.getValue() == 100 && pendingProgress == 0) {
			
			// Fades the whole stage, background included, before the switch. dispose() runs on the
			// next frame, once this render is done with the batch and stage; the fades added on
			// later frames are dropped, so the switch happens once.
			stage.addAction(sequence(fadeOut(0.5f), run(new Runnable() {								
				@Override public void run() {									
					game.setScreen(game.missionScreen); // сменить экран на экран миссий
					stage.getRoot().clearActions();
					Gdx.app.postRunnable(new Runnable() {
						@Override public void run() {
							dispose();
						}
					});
				}
			})));
		}
		
		batch.end();
		
	}
	@Override public void resize(int width, int height) {
		
	}
	@Override public void resume() {
		
	}
	
	@Override public void show() {
		
		// создание камеры
		camera = new OrthographicCamera();
		camera.setToOrtho(false, 800, 480);
			
		// задание фиксированного размера для вьюпорта
		viewport = new StretchViewport(800, 480, camera);

		// создание сцены
		stage = new GameStage(viewport, batch);
		Gdx.input.setInputProcessor(stage); // захват инпута
		
		background = new Image(game.atlas.findRegion("mainBg"));
		background.setFillParent(true);
		
		stage.addActor(background); // фон
		
		stage.addActor(table);
		
		// Sets the root fully transparent, then fades it in over 0.5 s; act() applies alpha(0) at
		// once, so the first drawn frame is not fully opaque.
		stage.addAction(sequence(alpha(0),fadeIn(0.5f)));
		stage.act();
	}
}
