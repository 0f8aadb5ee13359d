package com.welvovex;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

/**
 * This class contain all player's information.
 * The information including total score, score record for each round played,
 * high score, sound options, vibration options and other stuff.
 *
 * Scores and each numeric fields are private and only accessible through
 * getter methods
 *
 * Settings are public and can be change directly
 *
 */
public class Player implements Serializable{

	/**
	 * Saved players are read back by Java serialization, so changing this value or the fields
	 * makes old saves fail, and load() then returns null.
	 */
	private static final long serialVersionUID = -3372804819570525302L;
	static final String FILENAME = "playerInfo";

	private int	_totalScore;
    private int _savedSheep;
    private int _killedEnemy;
    private int _maxSheepCombo;
    private int _money;
    private int _dogLevel;
    private int _farmerLevel;

    private class RoundInfo implements Serializable{
		private static final long serialVersionUID = 8180696645681972659L;
		private int _highestScore;
        private boolean _lock;
        
        /**
         * Every round starts locked with a high score of 0.
         */
        public RoundInfo(){
            _highestScore = 0;

            _lock = true;
        }
    }

    /**
     * A collection of private class RoundInfo,
     * mapped onto different game modes
     */
    private HashMap<Integer,RoundInfo[]> _roundState;

    public boolean _sound;
    public boolean _vibration;

    public Player(){
        
        _totalScore = 0;

        _savedSheep = 0;
        _killedEnemy = 0;

        _maxSheepCombo = 0;
        
        _money = 0;
        
        _dogLevel = 0;
        
        _farmerLevel = 0;

        _sound = true;
        _vibration = true;

        _roundState = new HashMap<Integer, RoundInfo[]>();

    }
    
    /**
     * Get the high score of a round
     *
     * @param mode mode index
     * @param whatRound round index
     * @return highest score recorded for that round
     */
    public int getHighScore(Integer mode, int whatRound){
        // The mode must have been added with addNewMode, or get returns null and this throws. The
        // round index must also be in range.
        return _roundState.get(mode)[whatRound]._highestScore;
    }

    /**
     * Get number of rounds for a specified game mode
     *
     * @param mode mode index
     * @return number of rounds
     */
    public int getNumberOfRound(Integer mode){
      return _roundState.get(mode).length;
    }

    /*
     * Game status getter
     */
    public int getTotalScore(){
        return _totalScore;
    }
    public int getSavedSheep(){
        return _savedSheep;
    }
    public int getKilledEnemy(){
        return _killedEnemy;
    }
    public int getSheepCombo(){
        return _maxSheepCombo;
    }
    
    public int getDogLevel(){
    	return _dogLevel;
    }
    
    public int getFarmerLevel(){
    	
    	return _farmerLevel;
    }
    
    public int getBalance(){
    	return _money;
    }

    /*
     * Game Status setter
     */
    
    public boolean setFarmerLevel(int level){
    	// Unlike setMoney, levels are stored without any check.
    	_farmerLevel = level;
    	return true;
    }
    
    public boolean setDogLevel(int level){
    	_dogLevel = level;
    	return true;
    }
    
    public boolean setMoney(int money){
        // A negative amount is rejected and the balance is left unchanged.
        if (money < 0)
            return false;
        _money = money;
        return true;
    }
    
    public void deposit(int money){
    	// There is no check here, so a negative amount lowers the balance.
    	_money += money;
    }
    
    public boolean withdraw(int money){
        // Fails without change when funds are short. Withdrawing the exact balance is allowed.
        if (_money < money)
            return false;
    	_money -= money;
    	return true;
    }
    

    /**
     * Getter for number of unlocked rounds
     * Rounds are unlocked in order, so this counts the rounds
     * before the first locked one.
     *
     * @param mode mode index
     * @return number of rounds unlocked
     */
    public int getNumberOfUnlockRound(Integer mode){
        int i;
        // Stops at the first locked round, so unlocked rounds after it are not counted. For
        // example, unlocked, unlocked, locked, unlocked gives 2.
        for(i = 0; i < _roundState.get(mode).length; i++){
            if(_roundState.get(mode)[i]._lock)
                break;
        }
        return i;

    }
    
    /**
     * Instantiate a set of score information for a
     * game mode, with only the first round unlocked
     *
     * @param mode
     * @param roundCount
     */
    public void addNewMode(Integer mode, int roundCount){

        // Re-adding a mode replaces its rounds and loses their scores. roundCount must be at least
        // 1 because round 0 is unlocked below.
        _roundState.put(mode, new RoundInfo[roundCount]);

        RoundInfo[] temp = _roundState.get(mode);

        for(int i = 0; i<temp.length; i++){
            temp[i] = new RoundInfo();
        }
        temp[0]._lock = false;
    }

    public boolean isRoundLocked(Integer mode, int round){
        return _roundState.get(mode)[round]._lock;
    }


    public void unlockRound(Integer mode, int round){
        // An unknown mode or a round past the end is ignored silently.
        if (_roundState.containsKey(mode)){
            RoundInfo[] tempArray = _roundState.get(mode);
            if (round < tempArray.length){
                tempArray[round]._lock = false;
            }
        }
    }

    public void setHighScore(Integer mode, int round, int newScore){
        if (_roundState.containsKey(mode)){

            RoundInfo[] tempArray = _roundState.get(mode);

            // Only a higher score replaces the stored one. An unknown mode is ignored, but round
            // is not range-checked.
            if(tempArray[round]._highestScore < newScore)
                tempArray[round]._highestScore = newScore;
        }

    }

    public void setMaxCombo(int newCombo){
        if (_maxSheepCombo < newCombo)
            _maxSheepCombo = newCombo;
    }
    
    public void updateSavedSheep(int newSheep){
        _savedSheep += newSheep;
    }
    public void updateKilledEnemy(int newEnemy){
        _killedEnemy += newEnemy;
    }
    public void updateTotalScore(int newScore){
        _totalScore += newScore;
    }
    
    
    @Override
    public String toString(){
        
        // This needs mode 0 to exist.
        return "Total score:" + _totalScore
                + " Saved Sheep:" + _savedSheep
                + " Killed Enemies:" + _killedEnemy
                + " Max Sheep Combo:" + _maxSheepCombo
                + " Number of Round Unlocked:" + getNumberOfUnlockRound(0);
    }
    
    /**
     * Serialize this player into the app's private storage
     *
     * @return false when the save failed
     */
    public boolean savePlayer(Context context){

        // MODE_PRIVATE replaces any earlier save. Errors are printed and return false.
        try (FileOutputStream fos = context.openFileOutput(FILENAME, Context.MODE_PRIVATE);
            ObjectOutputStream out = new ObjectOutputStream(fos)) {

            out.writeObject(this); //Write our game object
            return true;

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Returns null when the file is missing or unreadable, so callers must handle a null result.
     */
    public static Player load(Context context, String fileName){
        
        try (final FileInputStream fis = context.openFileInput(fileName);
            final ObjectInputStream in = new ObjectInputStream(fis)) {

            return (Player) in.readObject();
        } catch (IOException e) {
            // no saved player
        } catch (ClassNotFoundException e) {
            // unreadable saved player
        }
        return null;
        
    }
}
