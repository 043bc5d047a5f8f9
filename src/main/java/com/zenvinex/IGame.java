/*
 * Setters for today's and global rank, both per game and overall.
 */
package com.zenvinex;

interface IGame
{
    public void setTodaysRankForGame(int rank);
    public void setGlobalRankForGame(int rank);
    
    public void setTodaysRank(int rank);
    public void setGlobalRank(int rank);
}
